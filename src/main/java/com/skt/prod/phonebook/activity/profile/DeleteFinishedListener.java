/*
 * When the delete task reports it has finished, sets result code 15 on ContactsDeleteActivity and
 * closes it; the task's result object is ignored.
 */
package com.skt.prod.phonebook.activity.profile;

import com.skt.prod.phonebook.business.task.TaskListener;

final class DeleteFinishedListener extends TaskListener {
    final ContactsDeleteActivity activity;

    DeleteFinishedListener(ContactsDeleteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTaskFinished(Object result) {
        this.activity.setResult(15);
        this.activity.finish();
    }
}
