/*
 * Keyboard action handler: on IME_ACTION_DONE it verifies only when exactly 4 characters are
 * entered, and it returns true for every action, so each event is consumed.
 */
package com.skt.prod.phonebook.activity.account;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class EmailAuthEditorActionListener implements TextView.OnEditorActionListener {

	final EmailAuthenticationActivity activity;
	
	EmailAuthEditorActionListener(EmailAuthenticationActivity a) {
		activity = a;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			if (activity.codeInput.getEditableText().length() == 4) activity.verifyAuthCode();
		}
		return true;
	}

}
