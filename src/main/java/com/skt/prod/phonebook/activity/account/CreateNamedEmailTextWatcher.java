/*
 * Calls updateNextButton on every text change in the email field so the next button's state
 * follows the input; the before and after callbacks do nothing.
 */
package com.skt.prod.phonebook.activity.account;

import android.text.Editable;
import android.text.TextWatcher;

final class CreateNamedEmailTextWatcher implements TextWatcher {
	final CreateNamedEmailActivity activity;

	CreateNamedEmailTextWatcher(CreateNamedEmailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable s) {
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {		
		activity.updateNextButton();
	}
}
