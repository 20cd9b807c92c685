/*
 * Turns a down-then-up touch inside the view's screen bounds into one onSingleClick call. After a
 * click, the handled flag makes every further up event get consumed silently until a
 * ResetPressedRunnable posted 500 ms later clears it. The pressed flag records whether the down
 * landed inside.
 */
package com.skt.prod.comm.lib.common;

import android.view.MotionEvent;
import android.view.View;

public abstract class DebouncedTouchListener implements View.OnTouchListener {

    private boolean pressed = false;
    /**
     * Package-private so ResetPressedRunnable can clear it.
     */
    boolean handled = false;

    public abstract void onSingleClick(View v);

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int screenRawX = (int) event.getRawX();
        int screenRawY = (int) event.getRawY();

        // Other actions such as move or cancel fall through and return false without changing
        // either flag.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (isTouchInside(v, screenRawX, screenRawY)) {
                    pressed = true;

                    return true;
                } else {
                    pressed = false;

                    return false;
                }
            case MotionEvent.ACTION_UP:
                // While handled is set, up events are consumed (true) but no click is fired.
                if (!handled) {
                    if (isTouchInside(v, screenRawX, screenRawY) && pressed) {
                        onSingleClick(v);

                        handled = true;
                        v.postDelayed(new ResetPressedRunnable(this), 500);

                        return true;
                    } else {
                        pressed = false;
                    }
                } else {
                    return true;
                }
                break;
        }
        return false;
    }

    /**
     * The bounds test is strict on all four sides, e.g. a view at x=100 with width 50 accepts only
     * 100 < x < 150, so a touch on the left or top edge pixel counts as outside.
     */
    private static boolean isTouchInside(View v, float screenRawX, float screenRawY) {
        int[] viewLocation = new int[2];
        v.getLocationOnScreen(viewLocation);

        int viewRightBoundary = viewLocation[0] + v.getWidth();
        int viewBottomBoundary = viewLocation[1] + v.getHeight();

        return viewRightBoundary > screenRawX &&
               viewBottomBoundary > screenRawY &&
               viewLocation[0] < screenRawX &&
               viewLocation[1] < screenRawY;
    }

}
