/*
 * Closes ContactsDeleteActivity when any dialog button is pressed, without setting a result.
 */
package com.skt.prod.phonebook.activity.profile;

import android.content.DialogInterface;

final class DeleteCancelClickListener implements DialogInterface.OnClickListener {
    final ContactsDeleteActivity activity;

    DeleteCancelClickListener(ContactsDeleteActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
    }
}
