/*
 * Handles the capacity dialog's no button. The dialog is dismissed first, and then the listener,
 * if one is set, is told of the refusal.
 */
package com.skt.prod.phonebook.activity.profile.gift;

import android.view.View;

import com.skt.prod.phonebook.util.PhoneBookUtils;

final class NegativeClickListener implements View.OnClickListener {

    final DataCapacityDialog dialog;

    NegativeClickListener(DataCapacityDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        PhoneBookUtils.dismissDialog(dialog);

        if (dialog.listener != null) {
            dialog.listener.onNo();
        }
    }
}
