/*
 * Maps the keyboard Done action to a click on the next button, so the button's own listener
 * handles the submit.
 */
package com.skt.prod.phonebook.activity.account;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class ConfirmPasswordEditorActionListener implements TextView.OnEditorActionListener {

	final ConfirmPasswordActivity activity;

	ConfirmPasswordEditorActionListener(ConfirmPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

		if (actionId == EditorInfo.IME_ACTION_DONE) {
			// performClick sends the click to the button's listener; Done is then consumed, and
			// every other action returns false for default handling.
			activity.nextButton.performClick();
			return true;
		}
		return false;
	}
}
