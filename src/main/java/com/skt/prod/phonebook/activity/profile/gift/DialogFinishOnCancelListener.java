/*
 * Closes the gift activity when the capacity dialog is cancelled, for example by a back press or a
 * touch outside it.
 */
package com.skt.prod.phonebook.activity.profile.gift;

import android.content.DialogInterface;

final class DialogFinishOnCancelListener implements DialogInterface.OnCancelListener {

    final DataGiftActivity activity;

    DialogFinishOnCancelListener(DataGiftActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
