/*
 * On click, copies the current selectedGroupIds into a new pendingGroupIds set and restores the
 * savedIds given at construction. It then closes the current dialog and starts the group add
 * activity. pendingGroupIds holds the in-progress choice until the confirm or cancel listener
 * clears it.
 */
package com.skt.prod.phonebook.activity.profile;

import android.view.View;

import java.util.HashSet;

final class GroupSelectionRestoreListener implements View.OnClickListener {

	GroupSelectionRestoreListener(ProfileEditBaseActivity activity, HashSet savedIds) {
		this.activity = activity;
		this.savedGroups = savedIds;
	}

	@Override
	public final void onClick(View v) {
		// 백업
		activity.pendingGroupIds = new HashSet();
		activity.pendingGroupIds.addAll(activity.selectedGroupIds);

		// 복구
		activity.selectedGroupIds.clear();
		activity.selectedGroupIds.addAll(savedGroups);

		ProfileEditBaseActivity.closeDialog(activity.currentDialog);
		ProfileEditBaseActivity.startGroupAddActivity(activity);
	}

	// =================================================================
	// Field
	// =================================================================

	final ProfileEditBaseActivity activity;

	final HashSet savedGroups;

}
