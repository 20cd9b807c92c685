/*
 * Closes the my-profile activity when the user cancels the dialog shown while its profile loads.
 */
package com.skt.prod.phonebook.activity.profile;

import android.content.DialogInterface;

final class LoadMyProfileCancelListener implements DialogInterface.OnCancelListener {

    final LoadMyProfileTask task;

    LoadMyProfileCancelListener(LoadMyProfileTask task) {
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        task.activity.finish();
    }
}
