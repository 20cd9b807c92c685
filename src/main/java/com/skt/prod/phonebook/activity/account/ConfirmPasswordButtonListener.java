/*
 * Routes single taps on the confirm-password screen by view id. The next button starts
 * requestConfirmPassword. Forgot-password opens NotiEmailAuthenticationActivity for a result with
 * the login id and request code 407. Any other id does nothing.
 */
package com.skt.prod.phonebook.activity.account;

import android.view.View;

import com.skt.prod.comm.lib.common.SingleClickListener;
import com.skt.prod.phonebook.R;

final class ConfirmPasswordButtonListener extends SingleClickListener {

	final ConfirmPasswordActivity activity;

	ConfirmPasswordButtonListener(ConfirmPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSingleClick(View v) {
		switch (v.getId()) {
			case R.id.next_btn:
				ConfirmPasswordActivity.requestConfirmPassword(activity);
				break;
			case R.id.forgot_password:
				NotiEmailAuthenticationActivity.invokeActivityForResult(activity, activity.loginId, 407);
				break;
		}
	}
}
