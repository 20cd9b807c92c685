/*
 * Closes the confirm-password screen on a single tap and sets no result here.
 */
package com.skt.prod.phonebook.activity.account;

import android.view.View;

import com.skt.prod.comm.lib.common.SingleClickListener;

final class ConfirmPasswordClickListener extends SingleClickListener {

	final ConfirmPasswordActivity activity;

	ConfirmPasswordClickListener(ConfirmPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSingleClick(View v) {
		activity.finish();
	}
}
