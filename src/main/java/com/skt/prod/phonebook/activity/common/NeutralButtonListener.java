/*
 * Click handler for the neutral button that dismisses the dialog and then reports BUTTON_NEUTRAL
 * to the callback captured when the button was set.
 */
package com.skt.prod.phonebook.activity.common;

import android.content.DialogInterface;
import android.view.View;

/**
 * Neutral 버튼 Listener 처리
 * 
 */
final class NeutralButtonListener implements View.OnClickListener {
    final BaseDialogBuilder builder;

    /**
     * Held here rather than on the builder, so each setNeutralButtonText call fixes its own
     * callback.
     */
    final DialogInterface.OnClickListener listener;

    NeutralButtonListener(BaseDialogBuilder builder, DialogInterface.OnClickListener listener) {
        this.builder = builder;
        this.listener = listener;
    }
    
    public final void onClick(View v) {
        builder.dismissDialog();
        if (listener != null) {
            listener.onClick(builder.dialog, DialogInterface.BUTTON_NEUTRAL);
        }
    }
}
