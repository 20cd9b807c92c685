/*
 * Routes a click on one of the photo dialog's four action buttons to the listener stored for that
 * button, reading both the button views and their listeners from fields of the shared
 * PhotoViewDialog. When the dialog's closeOnActionBtnClick flag is set, the dialog is dismissed
 * first.
 */
package com.skt.prod.phonebook.activity.common;

import android.content.DialogInterface;
import android.view.View;

import com.skt.prod.phonebook.common.SingleClickListener;

final class ActionButtonClickListener extends SingleClickListener {

    final PhotoViewDialog dialog;

    ActionButtonClickListener(PhotoViewDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final boolean onSingleClick(View v) {
        // Dismissal happens before the callback, so a button listener runs after dismiss() has
        // already been called.
        if (dialog.closeOnActionBtnClick) {
            dialog.dismiss();
        }

        if (v == dialog.actionBtn1 && dialog.actionBtn1Listener != null) {
            // All four branches pass BUTTON_POSITIVE, so the which argument can't tell the buttons
            // apart. Only the choice of listener does. A click on a button with no listener does
            // nothing.
            dialog.actionBtn1Listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        } else if (v == dialog.actionBtn2 && dialog.actionBtn2Listener != null) {
            dialog.actionBtn2Listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        } else if (v == dialog.actionBtn3 && dialog.actionBtn3Listener != null) {
            dialog.actionBtn3Listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        } else if (v == dialog.actionBtn4 && dialog.actionBtn4Listener != null) {
            dialog.actionBtn4Listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        }

        return true;
    }

}
