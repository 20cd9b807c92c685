/*
 * Completion callback for removing the T account. It ignores the future's result, clears the sync
 * bypass flag and the OEM-account-created preference, then under destroyLock sets the shared
 * account state back to IDLE and wakes every thread waiting on that lock.
 */
package com.skt.prod.phonebook.account;

import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;

import com.skt.prod.phonebook.business.AccountPreferences;

/*module*/final class AccountRemovedCallback implements AccountManagerCallback<Boolean> {
    @Override
    public final void run(AccountManagerFuture<Boolean> future) {
        OemSyncManager.syncBypass = false;
        AccountPreferences.getInstance().setCreateOemAccountCompleted(false);

        synchronized (TAccountHelper.destroyLock) {
            TAccountHelper.accountState = AccountState.IDLE;
            try {
                TAccountHelper.destroyLock.notifyAll();
            } catch (Exception e){}
        }
    }
}
