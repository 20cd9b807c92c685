/*
 * Cancel listener for a dialog in the line-selection screen: cancelling the dialog, rather than
 * choosing a button, finishes the activity.
 */
package com.skt.prod.phonebook.activity.regist;

import android.content.DialogInterface;

final class LineSelectCancelListener implements DialogInterface.OnCancelListener {
    final LineSelectActivity activity;

    LineSelectCancelListener(LineSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
