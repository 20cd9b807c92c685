/*
 * Dialog click handler that branches on the stored auth type: EMAIL starts
 * AccountManagementResultTask, FACEBOOK and KAKAO start AccountManagementSyncTask, and any other
 * type does nothing.
 */
package com.skt.prod.phonebook.activity.account;

import android.content.DialogInterface;

import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.common.AuthType2;

final class AccountManagementDialogListener implements DialogInterface.OnClickListener {
	final AccountManagementActivity activity;
	
	AccountManagementDialogListener(AccountManagementActivity a) {
		activity = a;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 인증 타입에 따라서 작업 진행
		AuthType2 authType = AccountPreferences.getInstance().getAuthType();
		if (authType == AuthType2.EMAIL) {
			new AccountManagementResultTask(activity).execute();
		} else if ((authType == AuthType2.FACEBOOK) || (authType == AuthType2.KAKAO)) {
			new AccountManagementSyncTask(activity).execute();
		}
	}
}
