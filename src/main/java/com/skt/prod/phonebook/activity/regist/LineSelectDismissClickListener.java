/*
 * Dialog button handler that finishes the line-selection activity whichever button index it
 * receives, setting no result here.
 */
package com.skt.prod.phonebook.activity.regist;

import android.content.DialogInterface;

final class LineSelectDismissClickListener implements DialogInterface.OnClickListener {
    final LineSelectActivity activity;

    LineSelectDismissClickListener(LineSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
