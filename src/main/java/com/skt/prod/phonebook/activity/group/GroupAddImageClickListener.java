/*
 * Keeps the GroupAddActivity passed in at construction and, on each onSingleClick, hands that same
 * instance to the static saveGroup method; it has no other state or logic.
 */
package com.skt.prod.phonebook.activity.group;

import android.view.View;

import com.skt.prod.comm.lib.common.SingleClickListener;

/**
 * Forwards a click on the save button to GroupAddActivity.saveGroup.
 */
final class GroupAddImageClickListener extends SingleClickListener {
    final GroupAddActivity activity;

    GroupAddImageClickListener(final GroupAddActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onSingleClick(final View view) {
        GroupAddActivity.saveGroup(this.activity);
    }
}
