/*
 * Completion callback for a group task. Unless the activity is finishing, it clears the
 * new-profile mark on the group list, redraws the list and applies the selected group again; the
 * task result is ignored.
 */
package com.skt.prod.phonebook.activity.contacts;

import com.skt.prod.phonebook.business.task.TaskListener;

final class GroupTaskListener extends TaskListener {
    final MainGroupView mainGroupView;

    GroupTaskListener(MainGroupView mainGroupView) {
        this.mainGroupView = mainGroupView;
    }

    @Override
    public final void onTaskFinished(Object result) {
        if (mainGroupView.activity.isFinishing() == false) {
            // update state of profile-new group
            if (mainGroupView.groupAdapter != null) {
                mainGroupView.groupAdapter.setHasNewProfile(false);
                // The redraw is needed because setHasNewProfile only changes a flag, and getView
                // reads that flag.
                mainGroupView.groupAdapter.notifyDataSetChanged();
            }

            mainGroupView.applySelectedGroup();
        }
    }
}
