package com.skt.prod.phonebook.activity.account;

import android.view.View;

import com.skt.prod.comm.lib.common.SingleClickListener;

/**
 * Sends the button tap to requestPasswordUpdate, the same path the Enter key listener uses.
 */
final class ChangePasswordClickListener extends SingleClickListener {

	final ChangePasswordActivity activity;

	ChangePasswordClickListener(ChangePasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSingleClick(View v) {
		ChangePasswordActivity.requestPasswordUpdate(activity);
	}
}
