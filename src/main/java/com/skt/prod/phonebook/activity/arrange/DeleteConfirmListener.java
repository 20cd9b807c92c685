/*
 * Dialog button handler that runs the needless-screen process with DEL. The which argument is
 * ignored, so any button it is attached to does the same thing.
 */
package com.skt.prod.phonebook.activity.arrange;

import android.content.DialogInterface;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final ArrangeNeedlessActivity activity;

    DeleteConfirmListener(ArrangeNeedlessActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ArrangeNeedlessActivity.executeNeedlessProcess(activity, ArrangeAction.DEL);
    }
}
