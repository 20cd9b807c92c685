/*
 * Cancels a view's pending long-press by calling View's removeLongPressCallback through
 * reflection, posted to run after half the system long-press timeout.
 */
package com.skt.prod.phonebook.common;

import android.view.View;
import android.view.ViewConfiguration;

import java.lang.reflect.Method;

public final class LongPressHelper {
    
    @SuppressWarnings("all")
    static Method removeLongPressMethod = null;
    
    static {
        // If the method cannot be found or made accessible, it stays null and removeLongPress does
        // nothing.
        try {
            (removeLongPressMethod = View.class.getDeclaredMethod("removeLongPressCallback")).setAccessible(true);
        } catch (Exception e) {
            removeLongPressMethod = null;
        }
    }
    
    public static void removeLongPress(View view) {
        if(removeLongPressMethod != null && view != null) {
            // For example, a 500 ms timeout gives a 250 ms delay, so the cancel runs before the
            // long press would fire.
            final int delay = ViewConfiguration.getLongPressTimeout() / 2;
            view.postDelayed(new RemoveLongPressRunnable(view), delay);
        }
    }
}
