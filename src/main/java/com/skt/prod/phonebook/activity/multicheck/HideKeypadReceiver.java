/*
 * Holds its activity and acts only on the HIDE_KEYPAD action. A null intent or any other action is
 * ignored.
 */
package com.skt.prod.phonebook.activity.multicheck;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hides the search keypad when the section index bar is touched. MultiCheckBaseActivity registers
 * it for HIDE_KEYPAD on the in-app BroadcastManager and unregisters it on destroy.
 */
final class HideKeypadReceiver extends BroadcastReceiver {
    final MultiCheckBaseActivity activity;

    HideKeypadReceiver(MultiCheckBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Constant first, so a null action gives false instead of an exception.
        if (intent != null && "com.skt.prod.phonebook.HIDE_KEYPAD".equals(intent.getAction())) {
            activity.hideKeypad();
        }
    }
}
