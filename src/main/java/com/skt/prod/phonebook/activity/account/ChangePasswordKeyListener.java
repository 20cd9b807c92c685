/*
 * Treats Enter or D-pad center as a submit on the change-password screen, taking the same path as
 * the button.
 */
package com.skt.prod.phonebook.activity.account;

import android.view.KeyEvent;
import android.view.View;

final class ChangePasswordKeyListener implements View.OnKeyListener {

	final ChangePasswordActivity activity;

	ChangePasswordKeyListener(ChangePasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {

		// Only ACTION_DOWN is handled, so the matching key-up always falls through to return
		// false.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
				case KeyEvent.KEYCODE_ENTER:
				case KeyEvent.KEYCODE_DPAD_CENTER:
					// While the next button is disabled the key is not consumed and returns false,
					// so normal key handling continues.
					if (activity.nextButton.isEnabled()) {

						ChangePasswordActivity.requestPasswordUpdate(activity);
						return true;
					}
					break;
			}
		}
		return false;
	}
}
