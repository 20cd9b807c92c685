/*
 * Builds ready-to-start view Animation objects: vertical slides measured in multiples of the
 * view's own height, alpha fades, short scale pulses, and two transitions that move and resize a
 * view between a screen rectangle and another view's. Each method returns a new, unstarted
 * Animation and keeps no state, so the caller attaches and starts it. The two photo transitions
 * put a MarginAnimation for position and an ExpandCollapseAnimation for size into one
 * AnimationSet, with the status-bar height subtracted from window coordinates.
 */
package com.skt.prod.phonebook.util;

import android.graphics.Rect;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.skt.prod.phonebook.activity.widget.ExpandCollapseAnimation;
import com.skt.prod.phonebook.activity.widget.MarginAnimation;

public final class AnimationHelper {

    /**
     * Starts the view one own height above its laid-out place (-1 × height) and slides it down to
     * rest over 500 ms, speeding up.
     */
    public static Animation selfSlideDownAnimation() {
        return selfSlideDownAnimation(-1f);
    }

    /**
     * Slides from rest to -1 × its own height, so a 120 px tall view ends 120 px higher.
     */
    public static Animation selfSlideUpAnimation() {
        return selfSlideUpAnimation(-1f);
    }

    /**
     * Offsets are fractions of the view's own height: initialYDelta 0.5 on a 200 px view starts
     * 100 px lower and ends at rest.
     */
    public static Animation selfSlideDownAnimation(float initialYDelta) {
        Animation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, initialYDelta, Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(500);
        animation.setInterpolator(new AccelerateInterpolator());
        return animation;
    }

    public static Animation selfSlideUpAnimation(float toYDelta) {
        Animation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, toYDelta);
        animation.setDuration(500);
        animation.setInterpolator(new AccelerateInterpolator());
        return animation;
    }
    /**
     * Takes a caller duration and a decelerating curve; isFillAfter true keeps the view drawn at
     * toYDelta after the end instead of snapping back to rest.
     */
    public static Animation selfSlideAnimation(float initialYDelta, float toYDelta, int duration, boolean isFillAfter) {
        Animation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, initialYDelta, Animation.RELATIVE_TO_SELF, toYDelta);
        animation.setDuration(duration);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setFillAfter(isFillAfter);
        return animation;
    }

    public static Animation fadeInAnimation() {
            Animation animFade = new AlphaAnimation(0f, 1f);
            animFade.setInterpolator(new DecelerateInterpolator());
            animFade.setDuration(1000);
            return animFade;
    }

    /**
     * Without fillAfter the view is drawn opaque again once the fade ends unless the caller hides
     * it.
     */
    public static Animation fadeOutAnimation() {
        Animation animFade = new AlphaAnimation(1f, 0f);
        animFade.setInterpolator(new AccelerateInterpolator());
        animFade.setDuration(1000);
        return animFade;
    }

    public static Animation fadeOutAnimation(long duration) {
        Animation animFade = new AlphaAnimation(1f, 0f);
        animFade.setInterpolator(new AccelerateInterpolator());
        animFade.setDuration(duration);
        return animFade;
    }

    /**
     * Grows to 1.5× about the view's centre in 150 ms, then the single REVERSE repeat shrinks it
     * back, so the pulse lasts 300 ms and ends at normal size.
     */
    public static Animation popLogoAnimation() {
        AnimationSet as = new AnimationSet(false);
        ScaleAnimation animScale = new ScaleAnimation(1.0f, 1.5f, 1.0f, 1.5f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animScale.setDuration(150);
        animScale.setRepeatCount(1);
        animScale.setRepeatMode(Animation.REVERSE);
        as.addAnimation(animScale);
        as.setInterpolator(new OvershootInterpolator(1.5f));
        return as;
    }

    /**
     * Shrinks to 0.1× in 150 ms; the pivot is half the parent's width and height measured from the
     * view's own origin, not the view's centre.
     */
    public static Animation scaleZeroAnimation() {
        AnimationSet as = new AnimationSet(false);
        ScaleAnimation animScale = new ScaleAnimation(1.0f, 0.1f, 1.0f, 0.1f, Animation.RELATIVE_TO_PARENT, 0.5f,
                Animation.RELATIVE_TO_PARENT, 0.5f);
        animScale.setDuration(150);
        as.addAnimation(animScale);
        as.setInterpolator(new AccelerateInterpolator());
        return as;
    }

    /**
     * Moves and resizes animTarget from globalVisibleRect to destTarget's visible rectangle over
     * 400 ms. globalVisibleRect is changed in place, so passing the same Rect twice shifts it
     * twice.
     */
    public static Animation ViewToPhotoZoomIn(final Rect globalVisibleRect, final View animTarget, final View destTarget) {
        Rect destMargins = new Rect();

        AnimationSet as = new AnimationSet(false);

        Rect topRect = new Rect();
        animTarget.getWindowVisibleDisplayFrame(topRect);

        // The top of the window's visible frame is taken as the status-bar height; with 60 px, a
        // source spanning y 300–500 becomes 240–440, height 200.
        int statusBarHeight = topRect.top;

        globalVisibleRect.top = globalVisibleRect.top - statusBarHeight;
        globalVisibleRect.bottom = globalVisibleRect.bottom - statusBarHeight;

        destTarget.getGlobalVisibleRect(destMargins);

        destMargins.top = destMargins.top - statusBarHeight;
        destMargins.bottom = destMargins.bottom - statusBarHeight;

        MarginAnimation marginAnimation = new MarginAnimation(animTarget, globalVisibleRect, destMargins, 400);
        marginAnimation.setDuration(400);
        marginAnimation.setInterpolator(new AccelerateDecelerateInterpolator());

        as.addAnimation(marginAnimation);

        int curWidth, curHeight, newWidth, newHeight;

        curWidth = globalVisibleRect.right - globalVisibleRect.left;
        curHeight = globalVisibleRect.bottom - globalVisibleRect.top;
        // Target size comes from the measured size, not the visible rectangle; a view not yet
        // measured gives 0.
        newWidth = destTarget.getMeasuredWidth();
        newHeight = destTarget.getMeasuredHeight();

        int contentSize = 400;
        int contentRight = 0;

        ExpandCollapseAnimation anim = new ExpandCollapseAnimation(animTarget, curWidth, newWidth, curHeight, newHeight, contentSize,
                contentRight);
        as.setFillBefore(false);
        as.addAnimation(anim);

        return as;
    }

    /**
     * Reverse transition over 200 ms from destTarget's visible rectangle and measured size to
     * newSPos. newSPos gets no status-bar shift here, so it must already be in shifted
     * coordinates, like the Rect that ViewToPhotoZoomIn adjusted.
     */
    public static Animation ViewToPhotoZoomOut(final Rect newSPos, final View animTarget, final View destTarget) {
        final Rect curSPos = new Rect();

        AnimationSet as = new AnimationSet(false);

        Rect topRect = new Rect();
        animTarget.getWindowVisibleDisplayFrame(topRect);
        int statusBarHeight = topRect.top;

        destTarget.getGlobalVisibleRect(curSPos);
        curSPos.top = curSPos.top - statusBarHeight;
        curSPos.bottom = curSPos.bottom - statusBarHeight;

        MarginAnimation marginAnimation = new MarginAnimation(animTarget, curSPos, newSPos, 200);
        marginAnimation.setDuration(200);
        as.addAnimation(marginAnimation);

        int curWidth, curHeight, newWidth, newHeight;

        curWidth = destTarget.getMeasuredWidth();
        curHeight = destTarget.getMeasuredHeight();
        newWidth = newSPos.right - newSPos.left;
        newHeight = newSPos.bottom - newSPos.top;

        int contentSize = 200;
        int contentRight = 0;

        ExpandCollapseAnimation anim = new ExpandCollapseAnimation(animTarget, curWidth, newWidth, curHeight, newHeight, contentSize,
                contentRight);
        as.setFillBefore(false);
        as.addAnimation(anim);

        as.setInterpolator(new AccelerateInterpolator());
        return as;
    }

}
