/*
 * Dialog button listener that starts a new thread running InstallTMapTask, so the TMap install
 * call runs off the thread that delivers the click.
 */
package com.skt.prod.phonebook.activity.bizcomm;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

final class InstallTMapClickListener implements OnClickListener {

    final BizcommDetailActivity activity;

    InstallTMapClickListener(BizcommDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        new Thread(new InstallTMapTask(this)).start();
    }
}
