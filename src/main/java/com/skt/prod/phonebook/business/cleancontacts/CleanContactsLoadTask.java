/*
 * Runs a clean-contacts load in the background by passing this task to the manager's loadData, so
 * that loadData can check isCanceled. When the load finishes, the task detaches itself from its
 * owner under the shared task lock. It then either clears the owner's cache, if it was cancelled,
 * or broadcasts an update intent. Cancellation only sets volatile flags. A force restart also
 * counts as a cancel, so its partial result is dropped and a new load is started after cleanup.
 */
package com.skt.prod.phonebook.business.cleancontacts;

import android.content.Intent;

import com.skt.prod.comm.lib.common.BroadcastManager;
import com.skt.prod.comm.lib.common.SafeAsyncTask;
import com.skt.prod.phonebook.activity.common.Cancelable;
import com.skt.prod.phonebook.application.TpdApplication;

final class CleanContactsLoadTask
        extends SafeAsyncTask
        implements Cancelable {
    final CleanContactsManager owner;
    private volatile boolean canceled = false;
    private volatile boolean forceRestart = false;

    private CleanContactsLoadTask(CleanContactsManager owner) {
        this.owner = owner;
    }

    CleanContactsLoadTask(CleanContactsManager owner, byte unused) {
        this(owner);
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return runLoad();
    }

    @Override
    protected final void onPostExecute(Object result) {
        // Detaching happens under taskLock before the cache is cleared and before any restart
        // below is requested.
        synchronized (CleanContactsManager.taskLock) {
            CleanContactsManager.clearLoadTask(owner);
        }

        // A task flagged by setForceRestart also takes this branch, so its data is cleared instead
        // of announced.
        if (isCanceled()) {
            owner.clearCache();
        } else if (TpdApplication.getInstance() != null) {
            Intent intent = new Intent("com.skt.prod.phonebook.UPDATED_CLEAN_CONTACTS_DATA");
            BroadcastManager.getInstance(TpdApplication.getInstance().getApplicationContext()).sendBroadcast(intent);
        }

        if (forceRestart) {
            // 강제 재시작이 요청된 경우 다시 로드함.
            owner.startCleanContactsLoadTask(false);
        }
    }

    public final void cancel() {
        canceled = true;
    }

    public final void setForceRestart() {
        forceRestart = true;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * Any Exception or Error thrown by loadData is caught here, and the method always returns
     * null; results reach the manager through loadData itself, not through this return value.
     */
    private Void runLoad() {
        try {
            CleanContactsManager.getInstance().loadData(this);
        } catch (Exception e) {
        } catch (Error e) {
        }

        return null;
    }

    @Override
    public final boolean isCanceled() {
        // Example: setForceRestart while loading makes this return true, so onPostExecute calls
        // clearCache and then startCleanContactsLoadTask(false).
        return canceled || forceRestart;
    }

}
