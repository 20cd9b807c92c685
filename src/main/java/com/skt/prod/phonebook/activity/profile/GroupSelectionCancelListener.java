/*
 * Dialog button handler that undoes unconfirmed group choices. selectedGroupIds is replaced with
 * the savedIds given at construction, and pendingGroupIds is cleared so no backup made by
 * GroupSelectionRestoreListener remains.
 */
package com.skt.prod.phonebook.activity.profile;

import android.content.DialogInterface;

import java.util.HashSet;

final class GroupSelectionCancelListener implements DialogInterface.OnClickListener {

	GroupSelectionCancelListener(ProfileEditBaseActivity activity, HashSet savedIds) {
		this.activity = activity;
		this.savedGroups = savedIds;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.selectedGroupIds.clear();
		activity.selectedGroupIds.addAll(savedGroups);
		activity.pendingGroupIds = null;
	}

	// =================================================================
	// Field
	// =================================================================

	final ProfileEditBaseActivity activity;

	final HashSet savedGroups;

}
