/*
 * Dialog button handler that opens the LoginOrCreateNamedActivity screen and then resets the
 * stored login ID state.
 */
package com.skt.prod.phonebook.activity.main;

import android.content.DialogInterface;

import com.skt.prod.phonebook.activity.account.LoginOrCreateNamedActivity;
import com.skt.prod.phonebook.business.AccountPreferences;

final class LoginNavigateListener implements android.content.DialogInterface.OnClickListener {

	final MainActivity activity;
	/**
	 * 생성자.
	 * 
	 * @param activity
	 */
	LoginNavigateListener(MainActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 로그인 화면으로 이동하고 로그인 ID 상태를 초기화한다.
		LoginOrCreateNamedActivity.invokeActivity(activity);
		// These two steps match LoginIdResetListener: clear the invalid mark, then remove the
		// saved ID. Here they run after the login screen is requested.
		AccountPreferences.getInstance().setLoginIdInvalid(false);
		AccountPreferences.getInstance().clearLoginId();
	}
}
