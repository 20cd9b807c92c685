/*
 * Toggles a tapped group in the group adapter's checked map and enables the dialog's positive
 * button only while that map is non-empty. A tap on the group whose id equals the activity's
 * groupId does nothing, so that group can't be checked.
 */
package com.skt.prod.phonebook.activity.multicheck;

import android.view.View;
import android.widget.AdapterView;

import com.skt.prod.phonebook.database.model.GroupModel;

final class GroupItemClickListener implements AdapterView.OnItemClickListener {
    private final MultiCheckActivity activity;

    GroupItemClickListener(final MultiCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        if(activity.groupList.get(position).getId() != activity.groupId) {
            final GroupModel group = activity.groupList.get(position);
            if (group != null) {
                // The map is keyed by group id, so a second tap on the same group removes it
                // instead of adding it again.
                if (!activity.groupAdapter.getCheckedGroupList().containsKey(group.getId())) {
                    activity.groupAdapter.getCheckedGroupList().put(group.getId(), group);
                } else {
                    activity.groupAdapter.getCheckedGroupList().remove(group.getId());
                }
                activity.groupAdapter.notifyDataSetChanged();

                // For example, checking one group enables the button; unchecking it drops the size
                // to 0 and disables the button again.
                if (activity.groupAdapter.getCheckedGroupList().size() > 0) {
                    activity.groupDialogBuilder.setPositiveButtonEnabled(true);
                } else {
                    activity.groupDialogBuilder.setPositiveButtonEnabled(false);
                }
            }
        }
    }
}
