/*
 * Refreshes a ClearableAutoCompleteTextView's clear button on every edit and, when maxLength is
 * positive, cuts longer text back to the limit.
 */
package com.skt.prod.phonebook.activity.widget;

import android.text.Editable;
import android.text.TextWatcher;

final class AutoCompleteMaxLengthWatcher implements TextWatcher {
	
	final ClearableAutoCompleteTextView editText;

	AutoCompleteMaxLengthWatcher(ClearableAutoCompleteTextView autoCompleteTextView) {
		editText = autoCompleteTextView;
	}

	@Override
	public final void afterTextChanged(Editable editable) {
		return;
	}

	@Override
	public final void beforeTextChanged(CharSequence string, int start, int count, int after) {
		return;
	}

	@Override
	public final void onTextChanged(CharSequence string, int start, int before, int count) {
		editText.handleClearButton();

		if ((editText.maxLength > 0) && (string.length() > editText.maxLength)) {
			// If the char at the last allowed index starts a surrogate pair, charCount is 2 and
			// one char fewer is kept: with maxLength 5 and an emoji at indexes 4 and 5, the text
			// becomes 4 chars instead of splitting the pair. The setText call enters this method
			// again, but the shorter text no longer exceeds the limit.
			int charSize = Character.charCount(Character.codePointAt(string, editText.maxLength - 1));
			editText.setText(string.subSequence(0, editText.maxLength - (charSize - 1)));
			// Puts the caret at the end of the trimmed text after setText.
			editText.setSelection(editText.length());
		}
	}
}
