/*
 * Cancel listener for the info edit screen's dialogs that finishes the edit activity only when
 * finishOnCancel was true at construction. When it was false, cancelling changes nothing.
 */
package com.skt.prod.phonebook.activity.bizcomm;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;

final class InfoEditCancelFinishListener implements OnCancelListener {
    
    final BizcommInfoEditActivity activity;
    final boolean finishOnCancel;
    
    InfoEditCancelFinishListener(BizcommInfoEditActivity activity, boolean finishOnCancel) {
        this.activity = activity;
        this.finishOnCancel = finishOnCancel;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (finishOnCancel) {
            activity.finish();
        }
    }
}
