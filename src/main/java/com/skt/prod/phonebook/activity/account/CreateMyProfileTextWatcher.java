package com.skt.prod.phonebook.activity.account;

import android.text.Editable;
import android.text.TextWatcher;

final class CreateMyProfileTextWatcher implements TextWatcher {

	final CreateMyProfileActivity activity;

	CreateMyProfileTextWatcher(CreateMyProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence sequence, int start, int before, int count) {
	}

	@Override
	public final void afterTextChanged(Editable editable) {
		// Stores the trimmed name, so leading or trailing spaces never reach profileName, then
		// rechecks the screen state through updateCompleteButton.
		activity.profileName = activity.nameInput.getText().toString().trim();
		activity.updateCompleteButton();
	}
}
