/*
 * Click listener that closes the BackupStatusActivity it was built with, no matter which view was
 * clicked.
 */
package com.skt.prod.phonebook.activity.setting;

import android.view.View;

final class BackupStatusCloseListener
implements View.OnClickListener {

    final BackupStatusActivity activity;

    BackupStatusCloseListener(BackupStatusActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onClick(View view) {
        activity.finish();
    }
};
