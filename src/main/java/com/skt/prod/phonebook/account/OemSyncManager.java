/*
 * Runs one OEM contact sync at a time through a shared manager instance. startOemSync checks the
 * account state and other sync work, then starts an OemSyncTask that keeps a back-reference to
 * this manager. In onPostExecute that task clears oemSyncTask and running, then wakes threads
 * waiting on syncLock in waitOemSyncComplete. Stopping is cooperative: stopOemSync sets the task's
 * cancel flag and polls until the task has cleared itself.
 */
package com.skt.prod.phonebook.account;

import android.os.Bundle;

import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.business.AuthResetManager;
import com.skt.prod.phonebook.business.CacheClearable;
import com.skt.prod.phonebook.business.PermissionUtils;
import com.skt.prod.phonebook.database.ContactSyncManager;
import com.skt.prod.phonebook.database.profile.OemContactSync;

public final class OemSyncManager implements CacheClearable {
    private static String emptyText = "";
    /**
     * PhonebookAuthenticator returns this as its answer to whether the account may be removed;
     * false refuses removal.
     */
    static boolean syncBypass = false;


    /**
     * Non-null while a task exists; the task sets it back to null in onPostExecute, and
     * performSync stores the completed flag only while it is still non-null.
     */
    OemSyncTask oemSyncTask = null;
    OemSyncListener listener = null;
    private volatile boolean oemSyncBlocked = false;
    volatile boolean running = false;
    final Object syncLock = new Object();


    public static OemSyncManager getInstance() {
        return OemSyncHolder.instance;
    }


    @Override
    public void clearCache() {
        oemSyncTask = null;
        listener = null;
        oemSyncBlocked = false;
        running = false;
    }


    OemSyncManager() {
        // OemSyncHolder에서만 생성한다.
    }


    public void setOemSyncBlock(boolean sync) {
        oemSyncBlocked = sync;
    }

    public synchronized void resetOemSyncInfo() {
        // Holds this object's lock for the whole call, so startOemSync waits while stopOemSync
        // polls for up to about ten seconds.
        stopOemSync();

        // Clearing the completed flag makes the next task treat itself as a first sync in
        // onPreExecute.
        new OemContactSync().clearSyncedContactIdSet();
        AccountPreferences.getInstance().setOemSyncGroupCompleted(false);
        AccountPreferences.getInstance().setOemSyncCompleted(false);
        AccountPreferences.getInstance().setLastSyncedRawContactId(-1L);
    }

    /**
     * OEM 동기화가 끝나기를 blocking으로 대기한다.
     */
    public void waitOemSyncComplete() {
        // Returns at once when no sync runs; otherwise it waits until onPostExecute clears running
        // and calls notifyAll. The flag is checked again under the lock, so a sync that ends
        // before the wait begins is not missed. An interrupt also ends the wait.
        if (isRunningSync()) {
            synchronized (syncLock) {
                try {
                    while (isRunningSync()) {
                        syncLock.wait();
                    }
                } catch (InterruptedException e) {
                }
            }
        }
    }


    /**
     * OEM 동기화를 시작한다.
     *
     * @param listener OEM 동기화 진행상태를 수신할 Listener
     */
    public synchronized void startOemSync(OemSyncListener listener) {
        if (running) return;

        // When the current account is not the app's own, the missing account is created and no
        // sync starts on this call; the listener is not stored either.
        if (!TAccountHelper.isCurrentAccountTContact()) {
            if(!TAccountHelper.isExistTAccount()) {
                TAccountHelper.createAccount();
            }

            return;
        } else {
            setListener(listener);
        }



        // The account is gone although a creation was recorded, so this is taken as removal by the
        // user, and auth info is reset instead of syncing.
        if(!TAccountHelper.isExistTAccount() && AccountPreferences.getInstance().getCreateOemAccountCompleted()) {
            AccountPreferences.getInstance().setAuthResetCauseType(1);

            Bundle data = new Bundle();
            data.putString("reset_cause", "startOemSync : account deleted by user");
            data.putString("reset_cause_type", "06_USER_ACTION");

            AuthResetManager.getInstance().resetAuthInfo(data, false);

            return;
        }

        // A non-null task, a block set through setOemSyncBlock, or a true result from
        // reserveOemSyncIfSyncDoing each keeps a new task from starting.
        if (oemSyncTask == null && !oemSyncBlocked && !ContactSyncManager.getInstance().reserveOemSyncIfSyncDoing()) {
            if(PermissionUtils.isMandatoryPermissionsGranted()) {
                oemSyncTask = new OemSyncTask(this);

                oemSyncTask.execute();
                running = true;
            }
        }
    }


    /**
     * OEM 동기화를 중지하라는 명령을 전달한다.
     */
    public void stopOemSync() {
        if (oemSyncTask != null) {
            try {
                // onPostExecute can null the field between the check and this call; the catch
                // treats that as already finished.
                oemSyncTask.setIsCancelled(true);
            } catch (NullPointerException ex) {
                return;
            }

            if (oemSyncTask != null) {
                int tryCount = 0;
                // Waits at most five rounds of two seconds, about ten seconds, for onPostExecute
                // to clear the field, then returns whether or not the task ended.
                while (oemSyncTask != null && tryCount < 5) {
                    try {
                        Thread.sleep(1000 * 2);
                    } catch (InterruptedException e) {
                    }

                    tryCount++;
                }
            }
        }
    }


    /**
     * OEM 동기화가 실행중인지 확인한다.
     *
     * @return OEM 동기화 실행중이면 true, 아니면 false
     */
    public boolean isRunningSync() {
        return running;
    }


    public void setListener(OemSyncListener l) {
        listener = l;
    }


    public void updateProgress() {
        if (oemSyncTask != null) {
            oemSyncTask.updateProgress();
        }
    }
}
