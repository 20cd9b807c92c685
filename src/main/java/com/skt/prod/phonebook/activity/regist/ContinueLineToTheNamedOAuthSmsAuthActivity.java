/*
 * Runs the SMS-code step of an OAuth login that continues on this device's line. The static
 * launcher checks for a network and passes the OAuth model as an extra, and loadIntentExtras reads
 * it back. requestAPI then starts a ContinueLineToTheNamedOAuthLoginTask with the base class's SMS
 * request id and the entered code. requestInProgress blocks a second task until removeTask clears
 * it.
 */
package com.skt.prod.phonebook.activity.regist;

import android.app.Activity;
import android.content.Intent;

import com.skt.prod.comm.lib.utils.TelephonyUtils;
import com.skt.prod.phonebook.activity.regist.oauth.OAuthLoginModel;
import com.skt.prod.phonebook.api.ApiErrorHandler;
import com.skt.prod.phonebook.common.SmsRetryType;

public class ContinueLineToTheNamedOAuthSmsAuthActivity extends SmsAuthActivityBase {

	@Override
	protected final void requestAPI(String code) {
		// A code submitted while a task is pending is dropped, not queued. The flag stays true
		// until removeTask runs, so every submission made before then is ignored.
		if (!requestInProgress) {
			requestInProgress = true;
			
			new ContinueLineToTheNamedOAuthLoginTask(this, oauthLoginModel, mSmsRequestId, code).execute();
		}
	}

	private OAuthLoginModel oauthLoginModel;
	boolean requestInProgress;

	/**
	 * Clears the duplicate-request flag once the task has finished.
	 */
	static void removeTask(ContinueLineToTheNamedOAuthSmsAuthActivity activity) {
		activity.requestInProgress = false;
	}
	
	@Override
	protected final void loadIntentExtras() {
		Intent intent = getIntent();
		// Null when the launcher passed no model, and requestAPI forwards whatever is stored here.
		oauthLoginModel = intent.getParcelableExtra("oauth_login_model");
	}
	
	public static void invokeActivityForResult(Activity from, OAuthLoginModel oauthLoginModel, int requestCode) {
		// With no network the activity is not started. Error code 99 is handed to ApiErrorHandler
		// against the calling activity instead, so no result ever comes back under requestCode.
		if (TelephonyUtils.isAnyNetworkAvailable() == false){
	        ApiErrorHandler.handleApiError(from, 99);
		} else {
			Intent intent = new Intent(from, ContinueLineToTheNamedOAuthSmsAuthActivity.class);
			intent.putExtra("oauth_login_model", oauthLoginModel);
		    from.startActivityForResult(intent, requestCode);
		}
	}

	@Override
	protected final String getSmsRequestPhoneNumber() {
		return TelephonyUtils.getDevicePhoneNumber();
	}

	@Override
	protected final SmsRetryType getSmsRequestType() {
		return SmsRetryType.LOGIN_NON_SKT;
	}

	private static String EMPTY_STRING = "";
}
