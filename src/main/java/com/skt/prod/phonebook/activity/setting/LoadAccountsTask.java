/*
 * Builds the account lists for the copy/move screen off the UI thread while a progress dialog is
 * shown. Every writable account has its contacts counted and goes into the target list, but only
 * accounts with contacts go into the source list; the T account is placed first in both. An iCloud
 * entry is appended last to the source list. On the UI thread the result replaces the activity's
 * lists, cancels a running transfer whose accounts no longer qualify, resolves a preselected
 * source account and refreshes the views.
 */
package com.skt.prod.phonebook.activity.setting;

import android.accounts.Account;
import android.util.Pair;

import com.skt.prod.comm.lib.common.SafeAsyncTask;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.account.TAccountHelper;
import com.skt.prod.phonebook.database.profile.AccountContactsCopier;

import java.util.ArrayList;
import java.util.Iterator;

final class LoadAccountsTask extends SafeAsyncTask {
    final CopyMoveAccountActivity activity;

    LoadAccountsTask(CopyMoveAccountActivity copyMoveAccountActivity) {
        activity = copyMoveAccountActivity;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // Source candidates; the second list holds target candidates.
        ArrayList<CopyMoveAccountItem> listOfItems = new ArrayList<>();
        ArrayList<CopyMoveAccountItem> listOfItems2 = new ArrayList<>();
        AccountContactsCopier accountContactsCopier = new AccountContactsCopier();

        Iterator<Account> it = TAccountHelper.getWritableAccountList().iterator();
        while (true) {
            if (!it.hasNext()) {
                // Added after the loop, so the iCloud entry is always last in the source list and
                // never appears as a target.
                listOfItems.add(new CopyMoveAccountItem(null, 0, true, true /* isICloudItem */));
                return new Pair<>(listOfItems, listOfItems2);
            }

            Account account = (Account)it.next();
            int accountContactsCount = accountContactsCopier.getAccountContactsCount(account);
            // The third argument is true only when the account has contacts, while the target
            // copies below always pass true.
            CopyMoveAccountItem item = new CopyMoveAccountItem(account, accountContactsCount, accountContactsCount > 0);

            boolean isCurrentAccount = account.equals(TAccountHelper.getTAccount());
            // Inserting at index 0 keeps the T account first; accounts A, T, B give T, A, B.
            if (isCurrentAccount) {
                listOfItems2.add(0, new CopyMoveAccountItem(account, accountContactsCount, true));
            } else {
                listOfItems2.add(new CopyMoveAccountItem(account, accountContactsCount, true));
            }

            if (accountContactsCount > 0) {
                if (isCurrentAccount) {
                    listOfItems.add(0, item);
                } else {
                    listOfItems.add(item);
                }
            }
        }
    }

    @Override
    protected final void onPostExecute(Object obj) {
        Pair<ArrayList<CopyMoveAccountItem>, ArrayList<CopyMoveAccountItem>> pair = (Pair<ArrayList<CopyMoveAccountItem>, ArrayList<CopyMoveAccountItem>>) obj;
        activity.fromItems = (ArrayList)pair.first;
        activity.toItems = (ArrayList)pair.second;

        // A transfer still running when the lists reload is cancelled with the account-deleted
        // message if its accounts fail canTransfer.
        if (CopyMoveAccountActivity.transferTask != null && !activity.canTransfer(activity.fromItem, activity.toItem)) {
            CopyMoveAccountActivity.transferTask.cancelByAccountRemoved();
        }

        if (activity.preselectedAccount != null) {
            // ready stays false when the preselected account has no contacts or has gone, because
            // only the source list is searched.
            activity.ready = false;
            Iterator<CopyMoveAccountItem> it = activity.fromItems.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }

                CopyMoveAccountItem next = (CopyMoveAccountItem)it.next();
                if (activity.preselectedAccount.equals(next.getAccount())) {
                    activity.fromItem = next;
                    activity.ready = true;
                    break;
                }
            }
        }

        activity.hideProgressDialog();
        // Clears the running-load reference before the views are redrawn from the new lists.
        CopyMoveAccountActivity.clearLoadTask(activity);
        activity.refreshViews();
    }

    @Override
    protected final void onProgressUpdate(Object[] params) {
        super.onProgressUpdate((Integer[])params);
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        activity.showProgressDialogHold(R.string.setting_merge_data_loading);
    }

    LoadAccountsTask(CopyMoveAccountActivity copyMoveAccountActivity, byte b) {
        this(copyMoveAccountActivity);
    }
}
