/*
 * Maps the keyboard's Done action to a click on the next button, so pressing Done runs the same
 * checks as tapping it; any other action returns false and keeps its default handling.
 */
package com.skt.prod.phonebook.activity.account;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class CreateNamedEmailEditorActionListener implements TextView.OnEditorActionListener {
	final CreateNamedEmailActivity activity;
	
	CreateNamedEmailEditorActionListener(CreateNamedEmailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean handled = false;
		if (EditorInfo.IME_ACTION_DONE == actionId) {
			activity.nextButton.performClick();
			handled = true;
		}
		return handled;
	}
}
