/*
 * Handles the confirm button of the phone-number dialog: adds every checked entry to the transfer
 * selection, then reloads the contact and selection views.
 */
package com.skt.prod.phonebook.activity.multicheck;

import android.content.DialogInterface;

import com.skt.prod.phonebook.activity.common.MultiChoiceDialogBuilder;
import com.skt.prod.phonebook.activity.common.entry.ContactEntry;

final class PhoneSelectConfirmListener implements android.content.DialogInterface.OnClickListener {
    final PhoneSelectTask task;
    final MultiChoiceDialogBuilder dialog;

    PhoneSelectConfirmListener(PhoneSelectTask task, MultiChoiceDialogBuilder dialog) {
        this.task = task;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Reads the checked entries from the dialog builder kept in the field, not from the
        // `DialogInterface` passed in.
        for (ContactEntry entry : this.dialog.getCheckedList()) {
            task.activity.addSelectedItem(entry);
        }

        // The reload runs after all entries are added, so the views refresh once instead of once
        // per number.
        task.activity.startContactLoad(false);
        task.activity.startSelectionLoad();
    }
}
