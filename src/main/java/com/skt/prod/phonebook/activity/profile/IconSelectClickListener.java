/*
 * Opens the common icon selection screen for a result, passing the values 5 and 1 unchanged along
 * with the current selectedIconType. autoRefreshEnabled is switched off on the detail activity
 * before the picker starts.
 */
package com.skt.prod.phonebook.activity.profile;

import android.content.DialogInterface;

import com.skt.prod.phonebook.activity.common.CommonIconSelectActivity;

final class IconSelectClickListener implements DialogInterface.OnClickListener {

	IconSelectClickListener(ProfileDetailBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// 자동 리프레쉬 불허.
		activity.autoRefreshEnabled = false;
		CommonIconSelectActivity.invokeActivityForResult(activity, 5, 1, activity.selectedIconType);
	}

	// =================================================================
	// Field
	// =================================================================

	final ProfileDetailBaseActivity activity;

}
