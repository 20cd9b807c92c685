/*
 * Copy button handler: once both a source and a target are chosen, it sets isMove to false and
 * shows the transfer confirmation dialog. ChangeRepositoryTask later reads that flag for its copy
 * wording and copier mode.
 */
package com.skt.prod.phonebook.activity.setting;

import android.view.View;

final class CopyModeClickHandler extends com.skt.prod.comm.lib.common.SingleClickListener {
    final CopyMoveAccountActivity activity;

    CopyModeClickHandler(CopyMoveAccountActivity copyMoveAccountActivity) {
        activity = copyMoveAccountActivity;
    }

    public final void onSingleClick(View v) {
        if (activity.fromItem != null && activity.toItem != null) {
            activity.isMove = false;
            CopyMoveAccountActivity.showTransferConfirmDialog(activity);
        }
    }
}
