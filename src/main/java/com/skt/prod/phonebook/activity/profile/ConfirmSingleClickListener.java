/*
 * Opens the owning profile editor's image edit dialog each time onSingleClick is invoked for the
 * clicked view.
 */
package com.skt.prod.phonebook.activity.profile;

import android.view.View;

import com.skt.prod.comm.lib.common.SingleClickListener;

final class ConfirmSingleClickListener extends SingleClickListener {

	final ProfileEditBaseActivity owner;
	
	ConfirmSingleClickListener(ProfileEditBaseActivity owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onSingleClick(View v) {
		ProfileEditBaseActivity.showProfileImageEditDialog(owner);
	}
	
}
