/*
 * Closes the change-password screen on a click without setting a result here, so the caller gets
 * any result set earlier, or RESULT_CANCELED if none was set.
 */
package com.skt.prod.phonebook.activity.account;

import android.view.View;

final class ChangePasswordCancelListener implements View.OnClickListener {

	final ChangePasswordActivity activity;

	ChangePasswordCancelListener(ChangePasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
