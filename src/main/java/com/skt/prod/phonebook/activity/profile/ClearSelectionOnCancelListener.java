/*
 * When a dialog is cancelled, this replaces the owner's selected group ids with the set given at
 * construction and sets the pending ids to null.
 */
package com.skt.prod.phonebook.activity.profile;

import android.content.DialogInterface;

import java.util.HashSet;

final class ClearSelectionOnCancelListener implements DialogInterface.OnCancelListener {
    final ProfileEditBaseActivity owner;
    final HashSet selection;

    ClearSelectionOnCancelListener(ProfileEditBaseActivity owner, HashSet selection) {
        this.owner = owner;
        this.selection = selection;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        // Clearing first makes the result exactly that set rather than a union with ids picked
        // while the dialog was open.
        owner.selectedGroupIds.clear();
        owner.selectedGroupIds.addAll(selection);
        owner.pendingGroupIds = null;
    }
}
