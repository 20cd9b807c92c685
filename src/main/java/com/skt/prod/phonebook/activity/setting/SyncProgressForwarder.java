/*
 * Turns ServerContactSync progress callbacks into ChangeRepositoryTask.doProgress calls, always
 * sending current then total, so the progress panel also updates its total count.
 */
package com.skt.prod.phonebook.activity.setting;

import com.skt.prod.phonebook.sync.server.SyncProgressListener;

final class SyncProgressForwarder implements SyncProgressListener {
    final ChangeRepositoryTask task;

    SyncProgressForwarder(ChangeRepositoryTask changeRepositoryTask) {
        task = changeRepositoryTask;
    }

    public final void onSyncProgress(int currentValue, int totalValue) {
        task.doProgress(Integer.valueOf(currentValue), Integer.valueOf(totalValue));
    }
}
