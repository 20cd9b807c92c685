/*
 * Rechecks the change-password form through updateValidity on every change to the text of the
 * fields it watches.
 */
package com.skt.prod.phonebook.activity.account;

import android.text.Editable;
import android.text.TextWatcher;

final class ChangePasswordTextWatcher implements TextWatcher {

	final ChangePasswordActivity activity;

	ChangePasswordTextWatcher(ChangePasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence sequence, int start, int before, int count) {

		// Only onTextChanged does any work; the before and after callbacks are empty, so each edit
		// causes exactly one validity check.
		ChangePasswordActivity.updateValidity(activity);
	}

	@Override
	public final void afterTextChanged(Editable editable) {
	}
}
