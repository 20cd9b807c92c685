/*
 * On a click, opens an AccountSelectDialog over the activity's source-account list with the
 * current source marked, and passes the pick to AccountPickerResultListener; while that list is
 * null or empty the click does nothing.
 */
package com.skt.prod.phonebook.activity.setting;

import android.view.View;

import com.skt.prod.comm.lib.common.SingleClickListener;

final class AccountPickerClickHandler extends SingleClickListener {
    final CopyMoveAccountActivity activity;

    AccountPickerClickHandler(CopyMoveAccountActivity copyMoveAccountActivity) {
        activity = copyMoveAccountActivity;
    }

    public final void onSingleClick(View v) {
        if (!(activity.fromItems == null || activity.fromItems.size() == 0)) {
            AccountSelectDialog dialog = new AccountSelectDialog(activity, activity.fromItems, activity.fromItem);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setAccountSelectListener(new AccountPickerResultListener(this, dialog));
            dialog.show();
        }
    }
}
