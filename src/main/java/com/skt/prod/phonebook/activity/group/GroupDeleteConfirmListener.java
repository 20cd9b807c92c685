/*
 * Runs when the delete confirmation dialog is clicked: it starts the delete task for the group
 * captured at construction, ignoring both the dialog and the clicked button index.
 */
package com.skt.prod.phonebook.activity.group;

import android.content.DialogInterface;

import com.skt.prod.phonebook.database.model.GroupModel;

final class GroupDeleteConfirmListener implements DialogInterface.OnClickListener {
    final GroupDeleteActivity activity;
    final GroupModel group;

    GroupDeleteConfirmListener(final GroupDeleteActivity activity, final GroupModel group) {
        this.activity = activity;
        this.group = group;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        GroupDeleteActivity.startDeleteTask(this.activity, this.group);
    }
}
