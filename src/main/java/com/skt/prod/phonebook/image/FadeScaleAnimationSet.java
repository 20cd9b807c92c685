/*
 * Animation that fades a view in from transparent over 500 ms while scaling it up from 80% to full
 * size about its centre over 200 ms.
 */
package com.skt.prod.phonebook.image;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

final class FadeScaleAnimationSet extends AnimationSet {
    public FadeScaleAnimationSet(boolean shareInterpolator) {
        super(shareInterpolator);


        AlphaAnimation alpha = new AlphaAnimation(0.0f, 1.0f);
        alpha.setFillBefore(true);
        alpha.setDuration(500);


        // Both pivots are 0.5 relative to the view itself, so the growth is centred; fillBefore
        // applies the 0.8 start scale before the set begins.
        ScaleAnimation scale =
                new ScaleAnimation(0.8f, 1f, 0.8f, 1f,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setFillBefore(true);
        scale.setDuration(200);


        addAnimation(alpha);
        addAnimation(scale);
    }


    /**
     * The cast keeps the return type as AnimationSet, so callers can start a fresh copy on each
     * view.
     */
    @Override
    public final AnimationSet clone() throws CloneNotSupportedException {
        return (android.view.animation.AnimationSet) super.clone();
    }
}
