/*
 * Handles a pick from the exchange profile dropdown menu: it dismisses the dialog first, then
 * dispatches on the item id and not on its position.
 */
package com.skt.prod.phonebook.activity.profile;

import android.content.DialogInterface;

import com.skt.prod.phonebook.util.PhoneBookUtils;

final class ExchangeProfileDialogListener implements DropdownItemClickListener {

    final ExchangeProfileDetailActivity activity;

    ExchangeProfileDialogListener(ExchangeProfileDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int position, int id) {
        PhoneBookUtils.dismissDialog(dialog);
        // The position argument is unused, and ids other than 4, 5 and 6 only close the dialog.
        switch (id) {
            case 6:
                activity.openCallLogDelete();
                break;
            case 5:
                activity.showCallLogFilterPicker();
                break;
            case 4:
                activity.toggleBlockReception();
                break;
        }
    }
}
