/*
 * Handles a click on the transfer confirmation dialog: it starts the copy or move through
 * CopyMoveAccountActivity.startTransfer for whichever button it is attached to, with isMove
 * already set by the mode handler.
 */
package com.skt.prod.phonebook.activity.setting;

import android.content.DialogInterface;

final class ConfirmDialogListener implements DialogInterface.OnClickListener {
    final CopyMoveAccountActivity activity;

    ConfirmDialogListener(CopyMoveAccountActivity accountActivity) {
        activity = accountActivity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        CopyMoveAccountActivity.startTransfer(activity);
    }
}
