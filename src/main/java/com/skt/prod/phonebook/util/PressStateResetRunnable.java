/*
 * Clears the held view's pressed state when run, ending a posted press effect.
 */
package com.skt.prod.phonebook.util;

import android.view.View;

final class PressStateResetRunnable implements Runnable {
    final View view;
    
    PressStateResetRunnable( final View view ) {
        this.view = view;
    }
    public final void run() {
    	view.setPressed(false);
    }
}
