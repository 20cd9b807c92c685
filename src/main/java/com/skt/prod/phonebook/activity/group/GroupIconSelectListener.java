/*
 * On an icon cell click, parses the cell's string tag into the activity's iconType, swaps the key
 * visual only when no user photo is set, then redraws the picker and rechecks the form.
 */
package com.skt.prod.phonebook.activity.group;

import android.view.View;

final class GroupIconSelectListener implements View.OnClickListener {
    final GroupAddActivity activity;

    public GroupIconSelectListener(final GroupAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        this.activity.iconType = Integer.valueOf((String) view.getTag());
        if (!this.activity.hasUserImage) {
            this.activity.keyVisualImage.setImageDrawable(GroupIcons.getGroupKeyVisualImage(this.activity.iconType));
        }
        this.activity.iconAdapter.notifyDataSetChanged();
        this.activity.checkValues();
    }
}
