/*
 * Handles a pick from the source-account dialog: an iCloud entry opens the iCloud login screen
 * with request code 404, and a regular account opens SelectContactsActivity with request code 6.
 * The dialog is dismissed in every case, a null pick included.
 */
package com.skt.prod.phonebook.activity.setting;

import android.accounts.Account;

import com.skt.prod.phonebook.activity.multicheck.SelectContactsActivity;
import com.skt.prod.phonebook.util.PhoneBookUtils;

final class AccountPickerResultListener implements AccountSelectListener {
    final AccountSelectDialog pickerDialog;

    final AccountPickerClickHandler parentHandler;

    AccountPickerResultListener(AccountPickerClickHandler clickHandler, AccountSelectDialog accountSelectDialog) {
        parentHandler = clickHandler;
        pickerDialog = accountSelectDialog;
    }

    @Override
    public final void onSelectAccount(CopyMoveAccountItem item) {
        if (item != null) {
            // The iCloud entry is tested first because LoadAccountsTask builds it with a null
            // account.
            if (!item.isIcloudItem()) {
                Account account = item.getAccount();
                if (account != null) {
                    // When the picked account equals the current source, its earlier selected
                    // contact ids are passed to the selection screen; a new or different account
                    // starts with none.
                    if (parentHandler.activity.fromItem == null || !account.equals(parentHandler.activity.fromItem.getAccount())) {
                        SelectContactsActivity.invokeActivityForResult(parentHandler.activity, account, 6);
                    } else {
                        SelectContactsActivity.invokeActivityForResult(parentHandler.activity, account,  parentHandler.activity.fromItem.getSelectedContactIdList(), 6);
                    }
                }
            } else {
                ICloudLoginActivity.invokeActivityForResult(parentHandler.activity, 404);
            }
        }
        PhoneBookUtils.dismissDialog(pickerDialog);
    }
}
