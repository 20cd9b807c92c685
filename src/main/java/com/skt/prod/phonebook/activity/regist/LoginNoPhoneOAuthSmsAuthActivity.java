/*
 * SMS code screen for an OAuth login where the SMS goes to a phone number given by the caller, not
 * to the device number. invokeActivityForResult checks the network and puts the OAuth model, user
 * id, line id and phone number into intent extras. loadIntentExtras reads them back under the same
 * keys. The requestAPI override starts an OAuthSmsAuthTask with the entered code and the
 * mSmsRequestId field. The requesting flag blocks a second task until onAuthRequestFinished clears
 * it.
 */
package com.skt.prod.phonebook.activity.regist;

import android.app.Activity;
import android.content.Intent;

import com.skt.prod.comm.lib.utils.TelephonyUtils;
import com.skt.prod.phonebook.activity.regist.oauth.OAuthLoginModel;
import com.skt.prod.phonebook.common.SmsRetryType;
import com.skt.prod.phonebook.api.ApiErrorHandler;

public class LoginNoPhoneOAuthSmsAuthActivity extends SmsAuthActivityBase {
	private static String TAG = "";
	
	/**
	 * OAuth login model
	 */
	private OAuthLoginModel oauthLoginModel;

	/**
	 * userId
	 */
	private long userId;
	
	/**
	 * Request Phone number
	 */
	private long requestLineId;
	private String requestPhoneNumber;

	/**
	 * 요청 완료 후 중복 요청 방지 플래그 해제
	 */
	static boolean onAuthRequestFinished(LoginNoPhoneOAuthSmsAuthActivity activity) {
		// Re-enables requestAPI. The method returns false, the flag's new value, so a caller can
		// use the call as an expression.
		activity.requesting = false;
		return false;
	}

	/**
	 * 액티비티 호출
	 * @param activity
	 * @param oauthModel
	 * @param requestCode
	 */
	public static void invokeActivityForResult(Activity activity, long requestLineId, String requestPhoneNumber,
			OAuthLoginModel oauthModel, long userId, int requestCode) {
		// With no network, ApiErrorHandler is called with code 99 and the screen is not opened.
		if (!TelephonyUtils.isAnyNetworkAvailable()) {
			ApiErrorHandler.handleApiError(activity, 99);
		} else {
			Intent intent = new Intent(activity, LoginNoPhoneOAuthSmsAuthActivity.class);
			// Each extra key here must match the key read in loadIntentExtras; a mismatch leaves
			// the default value (null or 0).
			intent.putExtra("oauth_login_model", oauthModel);
			
			intent.putExtra("userId", userId);

			// put phone number. OAuth NO Phone Login
			intent.putExtra("requestLineIdForNoPhoneNumberCase", requestLineId);
			intent.putExtra("requestPhoneNumberForNoPhoneNumberCase", requestPhoneNumber);

			
			activity.startActivityForResult(intent, requestCode);
		}
	}

	@Override
	protected final SmsRetryType getSmsRequestType() {
		return SmsRetryType.LOGIN_NO_PHONE;
	}

	@Override
	protected final String getSmsRequestPhoneNumber() {
		// Returns the number that came with the intent. It is null if the caller passed none.
		return requestPhoneNumber;
	}

	/**
	 * Set in requestAPI and cleared only by onAuthRequestFinished. While it is true, codes
	 * submitted again are dropped.
	 */
	boolean requesting;
	
	@Override
	protected final void requestAPI(String smsCode) {
		// Drops the call while a request is running, so only one OAuthSmsAuthTask runs at a time.
		if (!requesting) {
			requesting = true;
			(new OAuthSmsAuthTask(this, oauthLoginModel, userId, requestLineId, mSmsRequestId, smsCode)).execute();
		}
	}
	
	@Override
	protected final void loadIntentExtras() {
		final Intent intent = getIntent();
		oauthLoginModel = intent.getParcelableExtra("oauth_login_model");

		// Defaults to 0 when the extra is missing; requestLineId below does the same.
		userId = intent.getLongExtra("userId", 0);

		// get phone number. No Phone Login Case
		requestLineId = intent.getLongExtra("requestLineIdForNoPhoneNumberCase", 0);
		requestPhoneNumber = intent.getStringExtra("requestPhoneNumberForNoPhoneNumberCase");
	}
	
}
