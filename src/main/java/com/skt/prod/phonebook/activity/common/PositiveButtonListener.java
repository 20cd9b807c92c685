/*
 * Click handler for the positive button that dismisses the dialog and then reports
 * BUTTON_POSITIVE.
 */
package com.skt.prod.phonebook.activity.common;

import android.content.DialogInterface;
import android.view.View;

/**
 * Positive 버튼 클릭의 listener
 * 
 */
final class PositiveButtonListener implements View.OnClickListener {
    final BaseDialogBuilder builder;

    PositiveButtonListener(BaseDialogBuilder builder) {
        this.builder = builder;
    }
    
    public final void onClick(View v) {
        builder.dismissDialog();
        // Looks up positiveListener on every click, so a callback set after construction is used;
        // null means the click only dismisses.
        if (builder.positiveListener != null) {
            builder.positiveListener.onClick(builder.dialog, DialogInterface.BUTTON_POSITIVE);
        }
    }
}
