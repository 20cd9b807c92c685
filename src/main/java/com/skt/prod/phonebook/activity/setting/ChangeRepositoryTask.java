/*
 * Copies or moves contacts from activity.fromItem to activity.toItem on a background thread and
 * drives the activity's progress panel. doInBackground pauses server sync, holds a partial wake
 * lock, and copies through AccountContactsCopier, or for an iCloud source runs ServerContactSync
 * into the target account, then re-enables sync. Progress reaches the UI through doProgress and
 * publishProgress as a current value and an optional total. Completion and cancellation both end
 * in resetActivityState, which clears the selections and the static transfer task. The copier
 * receives this task as both listener arguments, and isCanceled exposes the cancel request to it.
 */
package com.skt.prod.phonebook.activity.setting;

import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.widget.Toast;

import com.skt.prod.comm.lib.common.SafeAsyncTask;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.account.TAccountHelper;
import com.skt.prod.phonebook.activity.common.Cancelable;
import com.skt.prod.phonebook.activity.common.MessageToast;
import com.skt.prod.phonebook.activity.common.ProgressListener;
import com.skt.prod.phonebook.activity.main.NotificationReceiveActivity;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.business.AuthResetManager;
import com.skt.prod.phonebook.database.ContactCache;
import com.skt.prod.phonebook.database.RefreshScheduler;
import com.skt.prod.phonebook.database.profile.AccountContactsCopier;
import com.skt.prod.phonebook.database.profile.CachedContactDao;
import com.skt.prod.phonebook.sync.server.ServerContactSync;
import com.skt.prod.phonebook.sync.server.ServerSyncManager;
import com.skt.prod.phonebook.sync.server.ServerSyncManager2;

final class ChangeRepositoryTask extends SafeAsyncTask implements Cancelable, ProgressListener {
    /**
     * Chooses the cancel message: true gives the account-deleted wording.
     */
    private boolean accountRemoved = false;

    /**
     * Set before cancel(true) so isCanceled reports the request while the background work is still
     * running.
     */
    private boolean cancelRequested = false;

    final CopyMoveAccountActivity activity;

    private PowerManager.WakeLock wakeLock = null;

    public ChangeRepositoryTask(CopyMoveAccountActivity copyMoveAccountActivity) {
        activity = copyMoveAccountActivity;
    }

    private void releaseWakeLock() {
        try {
            // Released only while held; the field is nulled so the null check in copyContacts
            // would create a fresh lock.
            if (!(wakeLock == null || !wakeLock.isHeld())) {
                wakeLock.release();
                wakeLock = null;
            }
        } catch (NoClassDefFoundError e) {
        }
    }

    /**
     * Called by LoadAccountsTask when a reload finds that the transfer's accounts no longer pass
     * canTransfer, so onCancelled shows the account-deleted message.
     */
    public final void cancelByAccountRemoved() {
        cancelRequested = true;
        accountRemoved = true;
        cancel(true);
    }

    /**
     * A plain cancel clears accountRemoved so the general cancelled message is shown.
     */
    public final void cancel() {
        cancelRequested = true;
        accountRemoved = false;
        cancel(true);
    }

    /**
     * Picks one of four messages from accountRemoved and isMove; for example, false and true give
     * the move-cancelled text. The screen is then reset as on completion.
     */
    protected final void onCancelled() {
        if (accountRemoved) {
            if (activity.isMove) {
                MessageToast.showToastMessage(activity, R.string.cancel_move_delete_account, Toast.LENGTH_SHORT);
            } else {
                MessageToast.showToastMessage(activity, R.string.cancel_copy_delete_account, Toast.LENGTH_SHORT);
            }
        } else if (activity.isMove) {
            MessageToast.showToastMessage(activity, R.string.cancel_move_contacts, Toast.LENGTH_SHORT);
        } else {
            MessageToast.showToastMessage(activity, R.string.cancel_copy_contacts, Toast.LENGTH_SHORT);
        }
        resetActivityState();
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        // Notification actions stay ignored for the whole transfer; resetActivityState turns this
        // off again.
        NotificationReceiveActivity.setIgnoreNotificationAction(true);
        activity.progressLayout.setVisibility(View.VISIBLE);
        if (activity.isMove) {
            activity.progressType.setText(activity.getResources().getString(R.string.setting_sync_contact_progress_move));
        } else {
            activity.progressType.setText(activity.getResources().getString(R.string.setting_sync_contact_progress_copy));
        }
        // fromItem and toItem must both be set before execute; the copy and move click handlers
        // only continue when both are non-null.
        activity.fromAccountIcon.setImageDrawable(activity.fromItem.getAccountIcon());
        activity.toAccountIcon.setImageDrawable(activity.toItem.getAccountIcon());
    }

    @Override
    protected final void onProgressUpdate(Object[] params) {
        Integer[] progress = (Integer[]) params;
        super.onProgressUpdate(progress);
        // A two-element update also sets the total, so (5, 20) shows 5 of 20; a single value
        // leaves the total text as it was.
        if (progress.length == 2) {
            activity.changeTotalNum.setText(String.valueOf(progress[1]));
        }
        activity.changeProgressNum.setText(String.valueOf(progress[0]));
    }

    @Override
    protected final void onPostExecute(Object result) {
        // rc is the number of contacts transferred, or 0 when copyContacts swallowed an error; it
        // both selects the plural form and fills it.
        Integer rc = (Integer) result;
        try {
            super.onPostExecute(rc);

            resetActivityState();

            if (activity.isMove) {
                int pluralId = R.plurals.setting_change_repository_contacts_complete_move;
                String msg = activity.getResources().getQuantityString(pluralId, rc, rc);
                MessageToast.showToastMessage(activity, msg, Toast.LENGTH_LONG);
            } else {
                int pluralId = R.plurals.setting_change_repository_contacts_complete_copy;
                String msg = activity.getResources().getQuantityString(pluralId, rc, rc);
                MessageToast.showToastMessage(activity, msg, Toast.LENGTH_LONG);
            }
            // Reloads the lists because the transfer changed the contact counts that decide which
            // accounts are sources.
            activity.loadAccounts();

            // When the screen was opened for a preselected account, it closes after one transfer.
            if (activity.preselectedAccount != null) {
                activity.finish();
            }
        } finally {
            // In finally, so an auth reset deferred while server sync was stopped still runs even
            // if the toast or reload throws.
            if (AuthResetManager.getInstance().getResetAuthInfoPendingByServerSync()) {
                Bundle extra = new Bundle();
                extra.putString("reset_cause",
                        "CopyMoveAccountActivity::ChangeRepositoryTask : getResetAuthInfoPendingByServerSync true");
                extra.putString("reset_cause_type", "05_DELAY_RESET_FOR_STOP_SYNC");
                AuthResetManager.getInstance().resetAuthInfo(extra, true);
            }
        }
    }

    private Integer copyContacts() {
        // 서버클라이언트 동기화 비활성화
        ServerSyncManager2.getInstance().stopAllSyncAfterProcessingResult();
        ServerSyncManager.getInstance().stopAllSyncAfterProcessingResult();

        AccountContactsCopier accountContactsCopier = new AccountContactsCopier();
        try {
            // A partial wake lock keeps the CPU running while the screen is off; because it is not
            // reference-counted, one release frees it.
            if (wakeLock == null) {
                PowerManager powerManager = (PowerManager) TpdApplication.getInstance().getApplicationContext().getSystemService(Context.POWER_SERVICE);
                if (powerManager != null) {
                    wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "CopyMoveAccountTask");
                    wakeLock.setReferenceCounted(false);
                    wakeLock.acquire();
                }
            }

            // An iCloud source has no local account, so its contacts are pulled by
            // ServerContactSync into the target account, and progress goes through
            // SyncProgressForwarder.
            if (activity.fromItem.isIcloudItem()) {
                return ServerContactSync.getInstance().startSync(activity.toItem.getAccount(), new SyncProgressForwarder(this));
            }
            // The final true selects the first copy path; the SQLiteException handler retries the
            // same call with false.
            return accountContactsCopier.copyAccountContactsList(activity.fromItem.getAccount(), activity.fromItem
                    .getSelectedContactIdList(), activity.toItem.getAccount(), this, this,
                    activity.isMove, true);
        } catch (SQLiteException sqliteException) {
            // sqlite error 일 경우 기존에 사용 했던 backup 방식으로 진행
            try {
                return accountContactsCopier.copyAccountContactsList(activity.fromItem.getAccount(), activity.fromItem
                        .getSelectedContactIdList(), activity.toItem.getAccount(), this, this,
                        activity.isMove, false);
            } catch (Exception e) {
                //no-op
            }
        } catch (Exception e) {
            //no-op
        } finally {
            // Runs after success and failure alike, so the wake lock is freed and both sync
            // managers are re-enabled; only ServerSyncManager is told to sync here, while
            // ServerSyncManager2 syncs in resetActivityState only when the current account was
            // involved.
            releaseWakeLock();

            // 서버클라이언트 동기화 재활성화
            ServerSyncManager2.getInstance().setStopServerSyncAfterProcessingResult(false);
            ServerSyncManager.getInstance().setStopServerSyncAfterProcessingResult(false);
            ServerSyncManager.getInstance().sync();
        }

        // Reached only after an exception was swallowed, so the result message then reports zero
        // contacts.
        return 0;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return copyContacts();
    }

    private void resetActivityState() {
        NotificationReceiveActivity.setIgnoreNotificationAction(false);
        activity.changeTotalNum.setText("");
        activity.changeProgressNum.setText("");
        activity.progressLayout.setVisibility(View.GONE);
        activity.fromLayout.setAccountItem(null);
        activity.toLayout.setAccountItem(null);
        activity.toLayout.setEnabled(false);
        activity.copyButton.setEnabled(false);
        activity.moveButton.setEnabled(false);

        // If the current account received contacts, or lost them in a move, the cached contacts
        // are dropped and the contact and group lists reloaded.
        if (TAccountHelper.getCurrentAccount().equals(activity.toItem.getAccount()) ||
            (activity.isMove && TAccountHelper.getCurrentAccount().equals(activity.fromItem.getAccount()))) {

            try {
                CachedContactDao.getInstance().deleteAllContacts();
            } catch (Exception e) {
                //no-op
            }
            ContactCache.getInstance().clearCache();
            RefreshScheduler.getInstance().reloadContactAndGroupList();

            // 서버클라이언트 동기화 진행
            ServerSyncManager2.getInstance().sync();
        }
        // Nulled last because the check above still reads both items.
        activity.fromItem = null;
        activity.toItem = null;
        // Drops the static reference so LoadAccountsTask no longer sees a running transfer.
        CopyMoveAccountActivity.clearTransferTask();
    }

    @Override
    public final void doProgress(Integer... values) {
        // Called from the worker thread; publishProgress delivers the values to onProgressUpdate
        // on the UI thread.
        publishProgress(values);
    }

    @Override
    public final boolean isCanceled() {
        return cancelRequested;
    }
}
