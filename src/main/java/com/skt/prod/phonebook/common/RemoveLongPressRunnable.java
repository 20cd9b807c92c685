/*
 * Posted by LongPressHelper to invoke the reflected long-press removal on one view.
 */
package com.skt.prod.phonebook.common;

import android.view.View;

final class RemoveLongPressRunnable implements Runnable {
    
    final View view;
    
    RemoveLongPressRunnable(View view) {
        this.view = view;
    }
    
    public final void run() {
        try {
            // Errors from the reflective call are swallowed, so a removal that cannot run leaves
            // the long press as it was.
            LongPressHelper.removeLongPressMethod.invoke(view);
        } catch (Exception e) {
        }
    }
}
