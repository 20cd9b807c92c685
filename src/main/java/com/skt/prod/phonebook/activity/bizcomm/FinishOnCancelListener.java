/*
 * Dialog cancel listener that finishes the detail activity only when finishOnCancel was true at
 * construction. When it was false, cancelling the dialog leaves the activity running.
 */
package com.skt.prod.phonebook.activity.bizcomm;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;

final class FinishOnCancelListener implements OnCancelListener {

    final BizcommDetailActivity activity;
    final boolean finishOnCancel;

    FinishOnCancelListener(BizcommDetailActivity activity, boolean finishOnCancel) {
        this.activity = activity;
        this.finishOnCancel = finishOnCancel;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        if (finishOnCancel) {
            activity.finish();
        }
    }
}
