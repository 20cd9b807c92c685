/*
 * Click handler for deleting the user photo. It dismisses the activity's image dialog and removes
 * the captured photo. It then notifies the activity's iconChangeListener, if one is set, through
 * onUserImageDeleted. It returns true in every case.
 */
package com.skt.prod.phonebook.activity.profile;

import android.view.View;

import com.skt.prod.phonebook.common.SingleClickListener;
import com.skt.prod.phonebook.util.PhoneBookUtils;

final class UserImageDeleteClickListener extends SingleClickListener {

	UserImageDeleteClickListener(ProfileDetailBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onSingleClick(View v) {
		PhoneBookUtils.dismissDialog(activity.imageDialog);
		activity.removeCapturedPhoto();

		if (activity.iconChangeListener != null) {
			activity.iconChangeListener.onUserImageDeleted();
		}
		return true;
	}

	// =================================================================
	// Field
	// =================================================================

	final ProfileDetailBaseActivity activity;

}
