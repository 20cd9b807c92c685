/*
 * Text watcher that caps the code input at 4 characters and calls updateButtons after every edit.
 */
package com.skt.prod.phonebook.activity.account;

import android.text.Editable;
import android.text.TextWatcher;

final class EmailCodeTextWatcher implements TextWatcher {

	final EmailAuthenticationActivity activity;
	
	EmailCodeTextWatcher(EmailAuthenticationActivity a) {
		activity = a;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s.length() > 4) {
			// remove myself to avoid infinite recursion
			activity.codeInput.removeTextChangedListener(this);
			activity.codeInput.setText(s.subSequence(0, 4));
			activity.codeInput.setSelection(4);
			activity.codeInput.addTextChangedListener(this);
		}
		activity.updateButtons();
	}

}
