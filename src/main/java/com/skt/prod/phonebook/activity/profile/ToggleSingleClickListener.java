package com.skt.prod.phonebook.activity.profile;

import android.view.View;

import com.skt.prod.comm.lib.common.SingleClickListener;

final class ToggleSingleClickListener extends SingleClickListener {
	
	final ProfileEditBaseActivity owner;
	
	ToggleSingleClickListener(ProfileEditBaseActivity owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onSingleClick(View v) {
		// Clicks are ignored while the bottom button layout is disabled. Where isPhotoLoaded is true
		// the numbers are checked for duplicates before saving; otherwise the contact is saved.
		if (owner.bottomButtonLayout.isEnabled()) {
			if (owner.isPhotoLoaded()) {
				ProfileEditBaseActivity.recheckDuplicateContacts(owner);
			}
			else {
				owner.bindContactInfo();
			}
		}
	}
	
}
