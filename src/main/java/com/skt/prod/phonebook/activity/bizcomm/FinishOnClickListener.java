/*
 * Dialog button listener that finishes the detail activity only when finishOnClick was true at
 * construction. When it was false, pressing the button leaves the activity running.
 */
package com.skt.prod.phonebook.activity.bizcomm;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

final class FinishOnClickListener implements OnClickListener {

    final BizcommDetailActivity activity;
    final boolean finishOnClick;

    FinishOnClickListener(BizcommDetailActivity activity, boolean finishOnClick) {
        this.activity = activity;
        this.finishOnClick = finishOnClick;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (finishOnClick) {
            activity.finish();
        }
    }

}
