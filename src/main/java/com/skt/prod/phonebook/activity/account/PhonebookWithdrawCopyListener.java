/*
 * Single-click handler on the withdraw screen that opens CopyMoveAccountActivity with the account
 * from TAccountHelper.getTAccount.
 */
package com.skt.prod.phonebook.activity.account;

import android.view.View;

import com.skt.prod.comm.lib.common.SingleClickListener;
import com.skt.prod.phonebook.account.TAccountHelper;
import com.skt.prod.phonebook.activity.setting.CopyMoveAccountActivity;

final class PhonebookWithdrawCopyListener extends SingleClickListener {
	final PhonebookWithdrawActivity activity;
	
	PhonebookWithdrawCopyListener(PhonebookWithdrawActivity a) {
		activity = a;
	}

	@Override
	public void onSingleClick(View v) {
		CopyMoveAccountActivity.invokeActivity(activity, TAccountHelper.getTAccount());
	}
}
