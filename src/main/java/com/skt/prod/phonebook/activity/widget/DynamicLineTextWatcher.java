/*
 * Refreshes the ClearableDynamicLineEditText's clear button on every text change; the before and
 * after callbacks are empty.
 */
package com.skt.prod.phonebook.activity.widget;

import android.text.Editable;
import android.text.TextWatcher;

final class DynamicLineTextWatcher implements TextWatcher {
	
	final ClearableDynamicLineEditText editText;
	
	DynamicLineTextWatcher(ClearableDynamicLineEditText dynamicLineEditText) {
		editText = dynamicLineEditText;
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
