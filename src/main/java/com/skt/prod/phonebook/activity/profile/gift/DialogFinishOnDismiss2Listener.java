/*
 * Closes the gift activity once the success message shown after authorization is dismissed, which
 * ends the flow.
 */
package com.skt.prod.phonebook.activity.profile.gift;

import android.content.DialogInterface;

final class DialogFinishOnDismiss2Listener implements DialogInterface.OnDismissListener {
    final DataGiftActivity activity;

    DialogFinishOnDismiss2Listener(DataGiftActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}
