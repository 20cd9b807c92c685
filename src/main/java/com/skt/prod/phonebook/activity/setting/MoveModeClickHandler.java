/*
 * Move button handler: once both a source and a target are chosen, it sets isMove to true and
 * shows the transfer confirmation dialog. ChangeRepositoryTask later reads that flag for its move
 * wording and copier mode.
 */
package com.skt.prod.phonebook.activity.setting;

import android.view.View;

final class MoveModeClickHandler extends com.skt.prod.comm.lib.common.SingleClickListener {
    final CopyMoveAccountActivity activity;

    MoveModeClickHandler(CopyMoveAccountActivity copyMoveAccountActivity) {
        activity = copyMoveAccountActivity;
    }

    public final void onSingleClick(View v) {
        if (activity.fromItem != null && activity.toItem != null) {
            activity.isMove = true;
            CopyMoveAccountActivity.showTransferConfirmDialog(activity);
        }
    }
}
