/*
 * Makes the tutorial start button clickable when an animation ends; the start and repeat callbacks
 * do nothing, so the button keeps its state while the animation plays.
 */
package com.skt.prod.phonebook.activity.main;

import android.view.animation.Animation;

final class EnableClickAnimationListener
    implements android.view.animation.Animation.AnimationListener
{
    final TutorialActivity activity;

    EnableClickAnimationListener(TutorialActivity tutorialactivity)
    {
        super();
        activity = tutorialactivity;
    }

    public final void onAnimationEnd(Animation animation)
    {
        activity.startButton.setClickable(true);
    }

    public final void onAnimationRepeat(Animation animation)
    {
    }

    public final void onAnimationStart(Animation animation)
    {
    }
}
