/*
 * Click handler for the negative button that dismisses the dialog and then reports
 * BUTTON_NEGATIVE.
 */
package com.skt.prod.phonebook.activity.common;

import android.content.DialogInterface;
import android.view.View;

/**
 * Negative 버튼 클릭의 listener
 * 
 */
final class NegativeButtonListener implements View.OnClickListener {
    final BaseDialogBuilder builder;

    NegativeButtonListener(BaseDialogBuilder builder) {
        this.builder = builder;
    }
    
    public final void onClick(View v) {
        builder.dismissDialog();
        // Read at click time, so the latest callback stored on the builder is used; null only
        // dismisses.
        if (builder.negativeListener != null) {
            builder.negativeListener.onClick(builder.dialog, DialogInterface.BUTTON_NEGATIVE);
        }
    }
}
