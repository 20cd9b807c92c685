/*
 * Refreshes the next button on the confirm screen through updateNextButton after each change to
 * the watched text; the before and after callbacks do nothing.
 */
package com.skt.prod.phonebook.activity.account;

import android.text.Editable;
import android.text.TextWatcher;

final class ConfirmPasswordTextWatcher implements TextWatcher {

	final ConfirmPasswordActivity activity;

	ConfirmPasswordTextWatcher(ConfirmPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence sequence, int start, int before, int count) {
		activity.updateNextButton();
	}

	@Override
	public final void afterTextChanged(Editable editable) {
	}
}
