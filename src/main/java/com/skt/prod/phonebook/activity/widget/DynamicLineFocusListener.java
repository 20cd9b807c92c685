/*
 * Recomputes the ClearableDynamicLineEditText's clear button each time the field gains or loses
 * focus.
 */
package com.skt.prod.phonebook.activity.widget;

import android.view.View;

final class DynamicLineFocusListener implements View.OnFocusChangeListener {
	
	final ClearableDynamicLineEditText editText;
	
	DynamicLineFocusListener(ClearableDynamicLineEditText dynamicLineEditText) {
		editText = dynamicLineEditText;
	}

	@Override
	public final void onFocusChange(View view, boolean focused) {
		editText.updateClearButton();
	}
}
