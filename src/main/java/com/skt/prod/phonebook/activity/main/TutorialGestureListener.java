/*
 * Turns gestures on the tutorial pager into actions: a single tap goes to the activity's tap
 * handler, and a right-to-left fling on the last page starts permission requests and setup.
 */
package com.skt.prod.phonebook.activity.main;

import android.view.MotionEvent;

final class TutorialGestureListener extends BaseTutorialGestureListener
{
    final TutorialActivity activity;

    TutorialGestureListener(TutorialActivity tutorialactivity)
    {
        super();
        activity = tutorialactivity;
    }

    public final boolean onFling(MotionEvent motionevent, MotionEvent motionevent1, float tmp, float velocityY)
    {
        if(activity.pager.getCurrentItem() < 4)
            return false;
        
        try
        {
            // f2 is start x minus end x, positive for a right-to-left swipe; it must exceed
            // touchSlop and the horizontal speed must exceed flingVelocity. Any fling on the last
            // page is consumed, even a short one.
            float f2 = motionevent.getX() - motionevent1.getX();
            if(f2 > activity.touchSlop && Math.abs(tmp) > activity.flingVelocity)
                activity.requestPermissionsAndSetup();
            return true;
        }
        catch(Exception exception) { }
        
        return false;
    }

    public final boolean onSingleTapUp(MotionEvent motionevent)
    {
        activity.onPagerTapped();
        return true;
    }
}
