/*
 * Click listener that finishes the copy/move activity, whichever view it is attached to.
 */
package com.skt.prod.phonebook.activity.setting;

import android.view.View;

final class FinishActivityClickListener implements View.OnClickListener {
    final CopyMoveAccountActivity activity;

    FinishActivityClickListener(CopyMoveAccountActivity copyMoveAccountActivity) {
        activity = copyMoveAccountActivity;
    }

    public final void onClick(View v) {
        activity.finish();
    }
}
