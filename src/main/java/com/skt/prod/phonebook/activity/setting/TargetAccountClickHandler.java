/*
 * Opens the target-account picker: it copies toItems without the current source account, marks the
 * current target, and hands the pick to TargetAccountResultListener. Nothing opens while toItems
 * is null or empty, or when the source is the only account left.
 */
package com.skt.prod.phonebook.activity.setting;

import android.view.View;

import com.skt.prod.comm.lib.common.SingleClickListener;

import java.util.ArrayList;

final class TargetAccountClickHandler extends SingleClickListener {
    final CopyMoveAccountActivity activity;

    TargetAccountClickHandler(CopyMoveAccountActivity copyMoveAccountActivity) {
        activity = copyMoveAccountActivity;
    }

    public final void onSingleClick(View v) {
        ArrayList<CopyMoveAccountItem> targetItems;
        if (!(activity.toItems == null || activity.toItems.size() <= 0)) {
            targetItems = new ArrayList<>();
            for (CopyMoveAccountItem next : activity.toItems) {
                // fromItem must be non-null here; with toItems A and T and source T, the dialog
                // offers only A.
                if (!next.getAccount().equals(activity.fromItem.getAccount())) {
                    targetItems.add(next);
                }
            }
            if (targetItems.size() > 0) {
                AccountSelectDialog dialog = new AccountSelectDialog(activity, targetItems, activity.toItem);
                dialog.setCanceledOnTouchOutside(true);
                dialog.setAccountSelectListener(new TargetAccountResultListener(this, dialog));
                dialog.show();
            }
        }
    }
}
