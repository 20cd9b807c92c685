package com.skt.prod.phonebook.activity.account;

import android.text.Editable;
import android.text.TextWatcher;

final class FindEmailTextWatcher implements TextWatcher {

	final FindEmailActivity activity;
	
	FindEmailTextWatcher(FindEmailActivity a) {
		activity = a;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	/**
	 * updateSendCodeButton runs on every keystroke here; the other two callbacks do nothing.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		activity.updateSendCodeButton();
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

}
