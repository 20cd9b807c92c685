/*
 * Closes the gift activity, reached through the capacity listener, when the message for an
 * out-of-range capacity is dismissed.
 */
package com.skt.prod.phonebook.activity.profile.gift;

import android.content.DialogInterface;

final class DialogFinishOnDismissListener implements DialogInterface.OnDismissListener {

    final CapacityDialogListener listener;

    DialogFinishOnDismissListener(CapacityDialogListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        listener.activity.finish();
    }
}
