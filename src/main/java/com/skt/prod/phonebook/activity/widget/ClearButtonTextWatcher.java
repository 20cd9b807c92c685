/*
 * Shows the owner's clear button only while its text view holds text; when the text becomes empty
 * it hides the button, restores the backed-up hint and calls the clear listener.
 */
package com.skt.prod.phonebook.activity.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Edittext에 ClearTextButton을 처리하는 부분(Text Watcher)
 */
final class ClearButtonTextWatcher implements TextWatcher {
	final TextViewClearImageButton owner;

	ClearButtonTextWatcher(TextViewClearImageButton self) {
		this.owner = self;
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		// Reads the text view's whole text rather than the callback's sequence.
		final String newValue = owner.textView.getText().toString();
		
		if (newValue.equals("")) {
			owner.setVisibility(View.GONE);
			// With a hint backup stored, the hint shows only while the field is empty and is
			// blanked as soon as text appears.
			if (owner.hintBackup != null) {
				owner.textView.setHint(owner.hintBackup);
			}
			if (owner.clearListener != null) {
				owner.clearListener.onClear();
			}
		} else {
			owner.setVisibility(View.VISIBLE);
			if (owner.hintBackup != null) {
				owner.textView.setHint("");
			}
		}
	}
	
	@Override
	public final void afterTextChanged(Editable s) {
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}
}
