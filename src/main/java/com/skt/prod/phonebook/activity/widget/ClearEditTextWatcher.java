/*
 * Calls updateClearButton on the ClearableEditText after every text change, so the clear button
 * follows the content; the before and after callbacks do nothing.
 */
package com.skt.prod.phonebook.activity.widget;

import android.text.Editable;
import android.text.TextWatcher;

final class ClearEditTextWatcher implements TextWatcher {
	
	final ClearableEditText editText;
	
	ClearEditTextWatcher(ClearableEditText clearableEditText) {
		editText = clearableEditText;
	}

	@Override
	public final void onTextChanged(CharSequence string, int start, int before, int count) {
		editText.updateClearButton();
	}

	@Override
	public final void beforeTextChanged(CharSequence string, int start, int count, int after) {
		return;
	}

	@Override
	public final void afterTextChanged(Editable editable) {
		return;
	}
}
