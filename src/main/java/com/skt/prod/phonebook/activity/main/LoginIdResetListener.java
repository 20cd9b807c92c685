package com.skt.prod.phonebook.activity.main;

import android.content.DialogInterface;

import com.skt.prod.phonebook.business.AccountPreferences;

final class LoginIdResetListener implements android.content.DialogInterface.OnClickListener {

	final MainActivity activity;
	/**
	 * 생성자.
	 * 
	 * @param activity
	 */
	LoginIdResetListener(MainActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 로그인 ID 무효 상태를 해제하고 저장된 로그인 ID를 지운다.
		AccountPreferences.getInstance().setLoginIdInvalid(false);
		AccountPreferences.getInstance().clearLoginId();
	}
}
