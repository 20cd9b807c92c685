/*
 * Refreshes the owner's save button state after every text edit, so a change to any field this
 * watches is reflected at once; only afterTextChanged does any work.
 */
package com.skt.prod.phonebook.activity.profile;

import android.text.Editable;
import android.text.TextWatcher;

final class ProfileChangeWatcher implements TextWatcher {

	final ProfileEditBaseActivity owner;
	
	ProfileChangeWatcher(ProfileEditBaseActivity owner) {
		this.owner = owner;
	}
	
	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}
	
	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {}
	
	@Override
	public final void afterTextChanged(Editable s) {
		owner.updateSaveButtonState(false);
	}
	
}
