/*
 * Cancelling the contact-loading progress dialog closes the task's activity. The activity's
 * isFinishing check then keeps onPostExecute from acting.
 */
package com.skt.prod.phonebook.activity.profile;

import android.content.DialogInterface;

final class ProgressCancelListener implements DialogInterface.OnCancelListener {
    final ContactLoadTask task;

    ProgressCancelListener(ContactLoadTask task) {
        this.task = task;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        this.task.activity.finish();
    }
}
