/*
 * Switches the current account to the T account and rebuilds local data behind the owning
 * activity's progress dialog. The background step stops both server sync managers, switches the
 * account and calls processDoInBackground(false); the stop-after-result flags are reset in
 * finally. Back on the UI thread it hides the dialog, passes the null result to the listener and
 * then runs processPostExecute(false).
 */
package com.skt.prod.phonebook.business.task;

import com.skt.prod.phonebook.account.TAccountHelper;
import com.skt.prod.phonebook.activity.base.MandatoryPermissionActivity;
import com.skt.prod.phonebook.sync.server.ServerSyncManager;
import com.skt.prod.phonebook.sync.server.ServerSyncManager2;

public final class ChangeRepositoryTask extends RepositoryTask {
    private MandatoryPermissionActivity activity;
    private TaskListener listener;

    public ChangeRepositoryTask(MandatoryPermissionActivity activity, TaskListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    protected final Void doInBackground(Void... params) {
        return runRepositoryChange();
    }

    protected final void onPostExecute(Void voidResult) {
        this.activity.hideProgressDialog();
        if (listener != null) {
            listener.onTaskFinished(voidResult);
        }
        // false selects the branch that checks the current account: a T contact account gets a
        // full sync broadcast, any other clears the image profile cache and starts both sync
        // managers.
        processPostExecute(false);
    }

    protected final void onPreExecute() {
        this.activity.showProgressDialog(null, true, false, null);
    }

    private Void runRepositoryChange() {
        ServerSyncManager2.getInstance().stopAllSyncAfterProcessingResult();
        ServerSyncManager.getInstance().stopAllSyncAfterProcessingResult();
        try {
            TAccountHelper.setCurrentAccount(TAccountHelper.getTAccount());
            // false makes processDoInBackground reset the group tables and, when the current
            // account is the T contact one, wipe the image folder and OEM sync info.
            processDoInBackground(false);
            return null;
        } finally {
            ServerSyncManager2.getInstance().setStopServerSyncAfterProcessingResult(false);
            ServerSyncManager.getInstance().setStopServerSyncAfterProcessingResult(false);
        }
    }
}
