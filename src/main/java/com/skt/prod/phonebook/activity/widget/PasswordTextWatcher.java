/*
 * After each edit of a ClearablePasswordEditText, the text is stored as lastValidPassword only
 * when both validateLength and validateCharacters accept it; otherwise the previous value stays.
 * The other two callbacks do nothing.
 */
package com.skt.prod.phonebook.activity.widget;

import android.text.Editable;
import android.text.TextWatcher;

final class PasswordTextWatcher implements TextWatcher {
	
	final ClearablePasswordEditText editText;
	
	PasswordTextWatcher(ClearablePasswordEditText edit) {
		editText = edit;
	}
	
	@Override
	public final void onTextChanged(CharSequence string, int start, int before, int count) {
		return;
	}

	@Override
	public final void beforeTextChanged(CharSequence string, int start, int count, int after) {
		return;
	}

	@Override
	public final void afterTextChanged(Editable editable) {
		if (ClearablePasswordEditText.validateLength(editText, editable) && ClearablePasswordEditText.validateCharacters(editText, editable)) {
			editText.lastValidPassword = editable.toString();
		}
	}
}
