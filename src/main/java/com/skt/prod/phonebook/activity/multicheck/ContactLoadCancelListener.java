/*
 * Cancels the contact load and closes `SelectContactsActivity` when the user dismisses the loading
 * dialog.
 */
package com.skt.prod.phonebook.activity.multicheck;

import android.content.DialogInterface;

final class ContactLoadCancelListener implements android.content.DialogInterface.OnCancelListener {
    final ContactLoadTask task;

    ContactLoadCancelListener(ContactLoadTask task) {
        this.task = task;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        // `cancel(true)` may interrupt the background load. The activity is finished right after,
        // so the user leaves the screen instead of seeing a half-empty list.
        task.cancel(true);
        task.activity.finish();
    }
}
