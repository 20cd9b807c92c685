/*
 * Stores the picked item as the activity's target, redraws the screen and dismisses the picker.
 * Unlike the source picker, it also stores a null pick, which clears the target.
 */
package com.skt.prod.phonebook.activity.setting;

import com.skt.prod.phonebook.util.PhoneBookUtils;

final class TargetAccountResultListener implements AccountSelectListener {
    final TargetAccountClickHandler parentHandler;

    final AccountSelectDialog pickerDialog;

    TargetAccountResultListener(TargetAccountClickHandler clickHandler, AccountSelectDialog accountSelectDialog) {
        parentHandler = clickHandler;
        pickerDialog = accountSelectDialog;
    }

    @Override
    public final void onSelectAccount(CopyMoveAccountItem item) {
        parentHandler.activity.toItem = item;
        parentHandler.activity.refreshViews();
        PhoneBookUtils.dismissDialog(pickerDialog);
    }
}
