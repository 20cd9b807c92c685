/*
 * Closes the account management activity when its back control is clicked, handling the click in
 * SingleClickListener's onSingleClick callback.
 */
package com.skt.prod.phonebook.activity.account;

import android.view.View;

import com.skt.prod.comm.lib.common.SingleClickListener;

final class AccountManagementBackClickListener extends SingleClickListener {
	final AccountManagementActivity activity;
	
	AccountManagementBackClickListener(AccountManagementActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSingleClick(View v) {
		activity.finish();
	}
}
