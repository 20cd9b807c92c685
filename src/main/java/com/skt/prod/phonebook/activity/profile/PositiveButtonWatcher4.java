/*
 * Keeps a dialog's positive button enabled only while its text field holds something other than
 * whitespace, checking again after every edit; the other two hooks stay empty.
 */
package com.skt.prod.phonebook.activity.profile;

import android.text.Editable;
import android.text.TextWatcher;

import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.activity.common.CommonDialogBuilder;

final class PositiveButtonWatcher4 implements TextWatcher {

	final ProfileEditBaseActivity owner;
	final CommonDialogBuilder dialog;
	
	PositiveButtonWatcher4(ProfileEditBaseActivity owner, CommonDialogBuilder dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}
	
	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {}
	
	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}
	
	@Override
	public final void afterTextChanged(Editable s) {
		// For example, clearing the field or leaving only spaces disables the button, and any
		// visible character enables it.
		if (TextUtils2.isTrimEmpty(s.toString())) {
			dialog.setPositiveButtonEnabled(false);
		}
		else {
			dialog.setPositiveButtonEnabled(true);
		}
	}
	
}
