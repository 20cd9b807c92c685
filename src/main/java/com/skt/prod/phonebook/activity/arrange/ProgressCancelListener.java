/*
 * Cancels the PrepareDeleteTask when its progress dialog is canceled, interrupting the worker
 * thread if the task is running.
 */
package com.skt.prod.phonebook.activity.arrange;

import android.content.DialogInterface;

final class ProgressCancelListener implements DialogInterface.OnCancelListener {
    final PrepareDeleteTask task;

    ProgressCancelListener(PrepareDeleteTask task) {
        this.task = task;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        task.cancel(true);
    }
}
