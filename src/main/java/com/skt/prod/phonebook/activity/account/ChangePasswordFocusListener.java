/*
 * Shows the validity message of each password field only while that field has focus and holds
 * text; this covers both the password field and its confirmation field.
 */
package com.skt.prod.phonebook.activity.account;

import android.view.View;

import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.R;

final class ChangePasswordFocusListener implements View.OnFocusChangeListener {

	final ChangePasswordActivity activity;

	ChangePasswordFocusListener(ChangePasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFocusChange(View view, boolean hasFocus) {
		// Focus changes on any other view match neither case and change nothing.
		switch (view.getId()) {
			case R.id.loginPasswordInput:
				// Example: gaining focus with "abc" typed shows the message. Losing focus, or
				// gaining it while the field is empty, sets the message to GONE, so it also gives
				// up its layout space.
				if (hasFocus && !TextUtils2.isEmpty(activity.passwordInput.getText().toString())) {
					activity.validityMessage.setVisibility(View.VISIBLE);
				} else {
					activity.validityMessage.setVisibility(View.GONE);
				}
				break;
			case R.id.loginPasswordInput2:
				if (hasFocus && !TextUtils2.isEmpty(activity.confirmPasswordInput.getText().toString()))
					activity.confirmValidityMessage.setVisibility(View.VISIBLE);
				else
					activity.confirmValidityMessage.setVisibility(View.GONE);
				break;
		}
	}
}
