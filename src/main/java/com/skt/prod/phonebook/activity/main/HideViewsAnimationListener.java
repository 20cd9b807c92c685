/*
 * Hides the tutorial popup and its dim background when an animation ends, so both stay visible
 * while it plays; the start and repeat callbacks do nothing.
 */
package com.skt.prod.phonebook.activity.main;

import android.view.View;
import android.view.animation.Animation;

final class HideViewsAnimationListener
    implements android.view.animation.Animation.AnimationListener
{
    final TutorialActivity activity;

    HideViewsAnimationListener(TutorialActivity tutorialactivity)
    {
        super();
        activity = tutorialactivity;
    }

    public final void onAnimationEnd(Animation animation)
    {
        // GONE rather than INVISIBLE, so the views also give up their layout space.
        activity.popupView.setVisibility(View.GONE);
        activity.popupDimBg.setVisibility(View.GONE);
    }

    public final void onAnimationRepeat(Animation animation)
    {
    }

    public final void onAnimationStart(Animation animation)
    {
    }
}
