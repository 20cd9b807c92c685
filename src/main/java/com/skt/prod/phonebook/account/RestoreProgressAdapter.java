/*
 * Forwards contact-restore progress into the owning OemSyncTask, publishing its stored current and
 * total values with the restored raw-contact count third and the backup count fourth.
 */
package com.skt.prod.phonebook.account;

import com.skt.prod.phonebook.business.RestoreProgressListener;

final class RestoreProgressAdapter implements RestoreProgressListener {
    final OemSyncTask task;

    RestoreProgressAdapter(OemSyncTask task) {
        this.task = task;
    }

    @Override
    public final void doRestoreProgress(int rawContactCount) {
        this.task.publishTaskProgress(new Integer[]{Integer.valueOf(this.task.progressCurrent), Integer.valueOf(this.task.progressTotal), Integer.valueOf(rawContactCount), Integer.valueOf(this.task.backupCount)});
    }
}
