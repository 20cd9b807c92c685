/*
 * Carries out one OEM contact sync in the background and reports it to the listener held by
 * OemSyncManager. onPreExecute decides from a stored preference whether this is a first sync.
 * performSync then either runs the checks of a later sync, or sets up the account, the backup
 * count and the server-sync pause of a first sync. It runs the contact sync under a wake lock and
 * restores backed-up contacts. The resulting code from 0 to 4 drives onPostExecute: it clears the
 * manager's state, wakes waiters, shows a notification on a first sync and calls the listener.
 */
package com.skt.prod.phonebook.account;

import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.skt.prod.comm.lib.common.SafeAsyncTask;
import com.skt.prod.comm.lib.utils.TelephonyUtils;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.main.CleanContactsToastReserver;
import com.skt.prod.phonebook.activity.setting.SyncProgressObserver;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.business.AppLaunchStateManager;
import com.skt.prod.phonebook.business.ContactBackup;
import com.skt.prod.phonebook.business.NotificationHelper;
import com.skt.prod.phonebook.business.RestoreContactsManager;
import com.skt.prod.phonebook.database.data.ProgressState;
import com.skt.prod.phonebook.database.profile.OemContactSync;
import com.skt.prod.phonebook.database.profile.ProfileDao;
import com.skt.prod.phonebook.database.schema.ContactCacheDatabase;
import com.skt.prod.phonebook.database.schema.PhonebookDatabaseHelper;
import com.skt.prod.phonebook.sync.server.ServerSyncManager;
import com.skt.prod.phonebook.sync.server.ServerSyncManager2;
import com.skt.prod.phonebook.util.SyncStateHelper;

public final class OemSyncTask extends SafeAsyncTask {
    final OemSyncManager manager;
    /**
     * Written by setIsCancelled, which OemSyncManager.stopOemSync calls, and read through
     * cancelled(); a true value keeps performSync from storing the completed flag.
     */
    private volatile boolean cancelRequested;
    private boolean isFirstSync;
    private volatile String progressStatus;
    volatile int progressCurrent;
    volatile int progressTotal;
    private volatile int progressSkipped;
    volatile int backupCount;
    private PowerManager.WakeLock wakeLock;

    public OemSyncTask(OemSyncManager m) {
        this.cancelRequested = false;
        this.isFirstSync = false;
        this.progressStatus = "";
        this.progressCurrent = 0;
        this.progressTotal = 0;
        this.progressSkipped = 0;
        this.backupCount = 0;
        this.wakeLock = null;
        this.manager = m;
    }

    @Override
    protected Object doInBackground(Object... arg0) {
        return performSync();
    }

    @Override
    protected void onPostExecute(Object result) {
        Integer r = (Integer) result;
        // The manager's fields are cleared before notifyAll so a woken waitOemSyncComplete sees
        // running false and leaves its loop.
        this.manager.oemSyncTask = null;
        this.manager.running = false;
        boolean network = false;
        synchronized (this.manager.syncLock) {
            this.manager.syncLock.notifyAll();
        }
        // Code 4 means no sync was needed, so only onOemSyncTaskFinished runs, with no
        // notification or toast.
        if (r == 4) {
            if (this.manager.listener == null) {
                return;
            }
            this.manager.listener.onOemSyncTaskFinished(r);
            return;
        }
        if (isFirstSync) {
            String toastMsg = "";
            Context applicationContext = TpdApplication.getInstance().getApplicationContext();
            if (applicationContext != null) {
                // On a first sync, 1 gives the done message, 3 the stopped message, and 0 or 2 the
                // failure message.
                if (r == 1) {
                    toastMsg = applicationContext.getResources().getString(R.string.oem_contacts_sync_progress_done);
                    network = true;
                } else if (r == 3) {
                    toastMsg = applicationContext.getResources().getString(R.string.oem_contacts_sync_progress_stop);
                } else {
                    toastMsg = applicationContext.getResources().getString(R.string.oem_contacts_sync_progress_fail);
                }
                NotificationHelper.getInstance().notifyNotification(2, toastMsg, 2);
            }
            if (this.manager.listener != null) {
                this.manager.listener.onOemSyncEnd(toastMsg);
                // After a successful first sync with no network, a ProgressState is given an
                // observer and then command 4.
                if (network && !TelephonyUtils.isAnyNetworkAvailable()) {
                    ProgressState state = new ProgressState();
                    new SyncProgressObserver(state);
                    state.setCommand(4);
                }
            }
        }
        if (r == 1) {
            CleanContactsToastReserver.reserveCleanContactsToastIfGetAllDataCompleted(TpdApplication.getInstance().getApplicationContext());
        }
        if (this.manager.listener == null) {
            return;
        }
        this.manager.listener.onOemSyncTaskFinished(r);
    }

    @Override
    protected void onProgressUpdate(Object... values) {
        Integer[] iArr = (Integer[]) values;
        // Arrays shorter than three values, and any update while no listener is set, are dropped
        // without storing the values.
        if (iArr != null && iArr.length > 0 && this.manager.listener != null && iArr.length >= 3) {
            this.progressCurrent = iArr[0];
            this.progressTotal = iArr[1];
            this.progressSkipped = iArr[2];
            // All-zero first three values act as a start signal: doOemSyncProgress(0, 0) publishes
            // {0, 0, 0, backupCount} and triggers onOemSyncStart, while (5, 120) publishes {5,
            // 120, 0, backupCount} and goes to onOemSyncProgressUpdate.
            if (this.progressCurrent == 0 && this.progressTotal == 0 && this.progressSkipped == 0) {
                this.manager.listener.onOemSyncStart();
            } else {
                this.manager.listener.onOemSyncProgressUpdate(this.progressStatus, iArr);
            }
        }
    }

    private void releaseWakeLock() {
        try {
            // Releases only a lock that is held, then drops the reference so a later call does
            // nothing.
            if (this.wakeLock != null && this.wakeLock.isHeld()) {
                this.wakeLock.release();
                this.wakeLock = null;
            }
        } catch (NoClassDefFoundError e) {
        }
    }

    public void setIsCancelled(boolean isCancelled) {
        this.cancelRequested = isCancelled;
    }

    public boolean cancelled() {
        return this.cancelRequested;
    }

    @Override
    protected void onPreExecute() {
        // A stored false for the completed flag, as after resetOemSyncInfo, makes this run a first
        // sync.
        if (!AccountPreferences.getInstance().isOemSyncCompleted()) {
            this.isFirstSync = true;
            if (this.manager.listener != null) {
                this.manager.listener.onOemSyncStart();
                return;
            }
            return;
        }
        this.isFirstSync = false;
    }

    private Integer performSync() {
        // State 22 is sent here and state 23 in the finally block, so every exit path, early
        // returns included, sends both.
        SyncStateHelper.notifySyncState(22);
        try {
            // A later sync can stop early. Many deleted OEM contacts while in the background lead
            // to a restore or a restore notification with code 3. Unfinished data loading also
            // gives 3, and no pending changes give 4.
            if (!isFirstSync) {
                AppLaunchStateManager.getInstance().calculateOemDelCount();
                if (AccountPreferences.getInstance().isNeedToRestoreContactForUnder193()) {
                    if (AppLaunchStateManager.getInstance().isManyOEMContactsDeleted() && AppLaunchStateManager.getInstance().isBackgroundState()) {
                        RestoreContactsManager.getInstance().startRestoreDeletedContacts(null);
                        return Integer.valueOf(3);
                    } else {
                        AccountPreferences.getInstance().setNeedToRestoreContactForUnder193(false);
                    }
                }
                if (AppLaunchStateManager.getInstance().isManyOEMContactsDeleted() && AppLaunchStateManager.getInstance().isBackgroundState()) {
                    NotificationHelper.getInstance().notifyRestoreContactsNotification();
                    return Integer.valueOf(3);
                }
                if (TAccountHelper.isExistTAccount()) {
                    AccountPreferences.getInstance().setCreateOemAccountCompleted(true);
                }
                if (!AccountPreferences.getInstance().isGetAllDataCompleted()) {
                    return Integer.valueOf(3);
                }
                if (!new OemContactSync().isSyncNeeded()) {
                    return Integer.valueOf(4);
                }
            }
            // A first sync asks both server sync managers to stop after their current result; the
            // finally block resets that setting on both on every exit.
            if (this.isFirstSync) {
                AccountPreferences.getInstance().setNeedToRestoreContactForUnder193(false);
                ServerSyncManager2.getInstance().stopAllSyncAfterProcessingResult();
                ServerSyncManager.getInstance().stopAllSyncAfterProcessingResult();
            }
            if (this.isFirstSync) {
                boolean isExist = TAccountHelper.isExistTAccount();
                // An account that exists without the recorded creation flag is destroyed, both
                // databases are dropped and the profile is recreated, so a fresh account is made
                // below; a failing createMyProfile is ignored.
                if (isExist && !AccountPreferences.getInstance().getCreateOemAccountCompleted()) {
                    TAccountHelper.destroyAccount(false);
                    PhonebookDatabaseHelper.getInstance().dropDatabase();
                    ContactCacheDatabase.getInstance().dropDatabase();
                    try {
                        ProfileDao.createMyProfile();
                    } catch (Exception ex) {
                    }
                    isExist = false;
                }
                if (!isExist) {
                    TAccountHelper.createAccount();
                    // If creation did not produce an account, the task ends with code 0 before any
                    // sync.
                    if (!TAccountHelper.isExistTAccount()) {
                        return Integer.valueOf(0);
                    }
                    Intent i = new Intent("com.skt.prod.phonebook.TCONTACT_STATUS_CHANGED");
                    i.putExtra("STATUS_EXTRA", 1);
                    TpdApplication.getInstance().sendBroadcast(i);
                }
                // Read before syncing; it fills the fourth slot of every progress array this task
                // publishes.
                this.backupCount = ContactBackup.getBackupedContactsCount();
            }
            if (this.wakeLock == null) {
                PowerManager p = (PowerManager) TpdApplication.getInstance().getApplicationContext().getSystemService("power");
                if (p != null) {
                    // Flag 1 is PowerManager.PARTIAL_WAKE_LOCK, keeping the CPU running; it is not
                    // reference-counted, so one release frees it.
                    this.wakeLock = p.newWakeLock(1, "OEMSyncTask");
                    this.wakeLock.setReferenceCounted(false);
                    this.wakeLock.acquire();
                }
            }
            // A false result from the contact sync ends the run with code 3 and skips the restore
            // and the completed flag.
            if (!new OemContactSync().sync(this, this.isFirstSync)) {
                return Integer.valueOf(3);
            }
            if (this.isFirstSync) {
                if (ContactBackup.isBackupRestoreCondition()) {
                    this.progressStatus = TpdApplication.getInstance().getString(R.string.restore_progress_message);
                    ContactBackup.restoreBackupedContacts(new RestoreProgressAdapter(this));
                    // The third slot is set to backupCount so the final restore count shown equals
                    // the number of backed-up contacts.
                    publishProgress(new Integer[]{this.progressCurrent, this.progressTotal, this.backupCount, this.backupCount});
                } else {
                    ContactBackup.clearBackup();
                }
            }
            if (!cancelled()) {
                // A null field here means clearCache ran meanwhile, and the completed flag is then
                // not stored.
                if (this.manager.oemSyncTask != null) {
                    AccountPreferences.getInstance().setOemSyncCompleted(true);
                }
            }
            return Integer.valueOf(1);
        } catch (Exception exp) {
            // An exception still marks the sync completed, so the next run is not a first sync,
            // and the task returns code 2.
            AccountPreferences.getInstance().setOemSyncCompleted(true);
            return Integer.valueOf(2);
        } finally {
            releaseWakeLock();
            ServerSyncManager.getInstance().setStopServerSyncAfterProcessingResult(false);
            ServerSyncManager2.getInstance().setStopServerSyncAfterProcessingResult(false);
            SyncStateHelper.notifySyncState(23);
        }
    }

    /**
     * Publishes current and max progress with a zero restored count; when both are zero it becomes
     * a start signal in onProgressUpdate.
     */
    public void doOemSyncProgress(int progressValue, int progressMax) {
        publishProgress(new Integer[]{Integer.valueOf(progressValue), Integer.valueOf(progressMax), Integer.valueOf(0), Integer.valueOf(backupCount)});
    }

    /**
     * Lets RestoreProgressAdapter publish through this task.
     */
    void publishTaskProgress(Integer[] values) {
        publishProgress(values);
    }

    public void setProgressStatus(String status) {
        this.progressStatus = status;
    }

    public void updateProgress() {
        // Resends the stored values with the backup count as the fourth value; expects
        // manager.listener to be non-null.
        this.manager.listener.onOemSyncProgressUpdate(this.progressStatus, Integer.valueOf(this.progressCurrent), Integer.valueOf(this.progressTotal), Integer.valueOf(this.progressSkipped), Integer.valueOf(this.backupCount));
    }
}
