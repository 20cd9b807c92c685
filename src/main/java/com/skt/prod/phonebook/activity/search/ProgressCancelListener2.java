/*
 * Marks its LocationSearchTask as cancelled when the progress dialog is cancelled, so the task's
 * onPostExecute then discards the result.
 */
package com.skt.prod.phonebook.activity.search;

import android.content.DialogInterface;

final class ProgressCancelListener2 implements DialogInterface.OnCancelListener {
    private final LocationSearchTask task;

    ProgressCancelListener2(LocationSearchTask locationSearchTask) {
        this.task = locationSearchTask;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        this.task.cancelled = true;
    }
}
