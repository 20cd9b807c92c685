/*
 * Finishes the profile detail activity when the loading progress dialog is cancelled, so the
 * screen is not left open without its contact data.
 */
package com.skt.prod.phonebook.activity.profile;

import android.content.DialogInterface;

final class CancelLoadListener implements DialogInterface.OnCancelListener {
    final LoadContactTask task;

    CancelLoadListener(LoadContactTask task) {
        this.task = task;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        task.activity.finish();
    }
}
