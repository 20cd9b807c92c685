/*
 * Closes ContactsDeleteActivity when the dialog is cancelled, without setting a result.
 */
package com.skt.prod.phonebook.activity.profile;

import android.content.DialogInterface;

final class DeleteCancelListener implements DialogInterface.OnCancelListener {
    final ContactsDeleteActivity activity;

    DeleteCancelListener(ContactsDeleteActivity activity) {
        this.activity = activity;
    }

    public final void onCancel(DialogInterface dialog) {
        this.activity.finish();
    }
}
