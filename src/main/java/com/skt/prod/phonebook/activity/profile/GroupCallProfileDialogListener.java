/*
 * Handles group call profile dropdown picks: it dismisses the dialog, then id 5 opens the call log
 * filter picker and id 6 opens call log deletion.
 */
package com.skt.prod.phonebook.activity.profile;

import android.content.DialogInterface;

import com.skt.prod.phonebook.util.PhoneBookUtils;

final class GroupCallProfileDialogListener implements DropdownItemClickListener {

    final GroupCallProfileDetailActivity activity;

    GroupCallProfileDialogListener(GroupCallProfileDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int position, int id) {
        PhoneBookUtils.dismissDialog(dialog);
        // The position is ignored, and other ids only close the dialog.
        switch (id) {
            case 5:
                activity.showCallLogFilterPicker();
                break;
            case 6:
                activity.openCallLogDelete();
                break;
        }
    }

}
