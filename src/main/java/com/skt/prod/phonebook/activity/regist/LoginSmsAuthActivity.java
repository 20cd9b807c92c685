/*
 * SMS code screen for an ID/password login where the SMS goes to the device's own phone number.
 * invokeActivityForResult checks the network and passes only the login id and password. The
 * requestAPI override starts a LoginSmsAuthTask with those values, mSmsRequestId and the entered
 * code. The requesting flag blocks a second task until onAuthRequestFinished clears it.
 */
package com.skt.prod.phonebook.activity.regist;

import android.app.Activity;
import android.content.Intent;

import com.skt.prod.comm.lib.utils.TelephonyUtils;
import com.skt.prod.phonebook.common.SmsRetryType;
import com.skt.prod.phonebook.api.ApiErrorHandler;

public class LoginSmsAuthActivity extends SmsAuthActivityBase {
	private static String TAG = "";
	
	/**
	 * 로그인 ID
	 */
	private String loginId;
	
	/**
	 * 비밀번호
	 */
	private String password;

	/**
	 * 요청 완료 후 중복 요청 방지 플래그 해제
	 */
	static boolean onAuthRequestFinished(LoginSmsAuthActivity activity) {
		// Re-enables requestAPI and returns false, the flag's new value.
		activity.requesting = false;
		return false;
	}

	/**
	 * 액티비티 호출
	 * 
	 * @param activity
	 * @param id
	 * @param password
	 * @param requestCode
	 */
	public static void invokeActivityForResult(Activity activity, String id,
			String password, int requestCode) {
		// With no network, ApiErrorHandler is called with code 99 and the screen is not opened.
		if (!TelephonyUtils.isAnyNetworkAvailable()) {
			ApiErrorHandler.handleApiError(activity, 99);
		} else {
			Intent intent = new Intent(activity, LoginSmsAuthActivity.class);
			intent.putExtra("LOGIN_ID", id);
			intent.putExtra("password", password);
			activity.startActivityForResult(intent, requestCode);
		}
	}

	@Override
	protected final SmsRetryType getSmsRequestType() {
		return SmsRetryType.LOGIN_NON_SKT;
	}

	@Override
	protected final String getSmsRequestPhoneNumber() {
		// The number is read from the device, unlike the no-phone screens that take it from the
		// intent.
		return TelephonyUtils.getDevicePhoneNumber();
	}

	/**
	 * Set in requestAPI and cleared only by onAuthRequestFinished. While it is true, codes
	 * submitted again are dropped.
	 */
	boolean requesting;
	
	@Override
	protected final void requestAPI(String smsCode) {
		if (!requesting) {
			requesting = true;
			(new LoginSmsAuthTask(this, loginId, password, mSmsRequestId,
					smsCode)).execute();
		}
	}
	
	@Override
	protected final void loadIntentExtras() {
		final Intent intent = getIntent();
		loginId = intent.getStringExtra("LOGIN_ID");
		password = intent.getStringExtra("password");
	}
	
}
