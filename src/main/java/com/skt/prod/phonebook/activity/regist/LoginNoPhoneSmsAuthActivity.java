/*
 * SMS code screen for an ID/password login where the SMS goes to a phone number given by the
 * caller, not to the device number. invokeActivityForResult checks the network and puts the login
 * id, password, user id, line id and phone number into intent extras. loadIntentExtras reads them
 * back under the same keys. The requestAPI override starts a NoPhoneSmsAuthTask with those values,
 * mSmsRequestId and the entered code. The requesting flag blocks a second task until
 * onAuthRequestFinished clears it.
 */
package com.skt.prod.phonebook.activity.regist;

import android.app.Activity;
import android.content.Intent;

import com.skt.prod.comm.lib.utils.TelephonyUtils;
import com.skt.prod.phonebook.common.SmsRetryType;
import com.skt.prod.phonebook.api.ApiErrorHandler;

public class LoginNoPhoneSmsAuthActivity extends SmsAuthActivityBase {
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
	static boolean onAuthRequestFinished(LoginNoPhoneSmsAuthActivity activity) {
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
	public static void invokeActivityForResult(Activity activity, long requestLineId, String requestPhoneNumber,
                                               String id, String password, long userId, int requestCode) {
        // With no network, ApiErrorHandler is called with code 99 and the screen is not opened.
        if (!TelephonyUtils.isAnyNetworkAvailable()) {
            ApiErrorHandler.handleApiError(activity, 99);
        } else {
            Intent intent = new Intent(activity, LoginNoPhoneSmsAuthActivity.class);
            // The keys "LOGIN_ID", "password", "userId" and the two NoPhoneNumberCase keys must
            // match those read in loadIntentExtras.
            intent.putExtra("LOGIN_ID", id);
            intent.putExtra("password", password);

            intent.putExtra("userId", userId);

            // put phone number. No Phone Login Case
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
        // Uses the number from the intent, not the device number. It is null if the caller passed
        // none.
        return requestPhoneNumber;
    }

	/**
	 * Set in requestAPI and cleared only by onAuthRequestFinished. While it is true, codes
	 * submitted again are dropped.
	 */
	boolean requesting;
	
	@Override
	protected final void requestAPI(String smsCode) {
		// Drops the call while a request is running, so only one NoPhoneSmsAuthTask runs at a
		// time.
		if (!requesting) {
			requesting = true;
			(new NoPhoneSmsAuthTask(this, loginId, password, userId, requestLineId, mSmsRequestId, smsCode)).execute();
		}
	}
	
	@Override
	protected final void loadIntentExtras() {
		final Intent intent = getIntent();
		loginId = intent.getStringExtra("LOGIN_ID");
		password = intent.getStringExtra("password");
		// A missing userId or line id reads as 0.
		userId = intent.getLongExtra("userId", 0);
		// get phone number. No Phone Login Case
		requestLineId = intent.getLongExtra("requestLineIdForNoPhoneNumberCase", 0);
		requestPhoneNumber = intent.getStringExtra("requestPhoneNumberForNoPhoneNumberCase");
	}
	
}
