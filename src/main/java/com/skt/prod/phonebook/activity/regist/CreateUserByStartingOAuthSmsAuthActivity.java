/*
 * Runs the SMS-code step for creating a user who started from an OAuth login. The launcher packs
 * the OAuth model and two term flags into the intent, and loadIntentExtras restores them into
 * fields. requestAPI passes those fields, the SMS request id and the entered code to a
 * CreateUserOAuthTask. requestInProgress allows one task at a time and is reset only through
 * resetRequestState. The SMS is requested for the device's own number.
 */
package com.skt.prod.phonebook.activity.regist;

import android.app.Activity;
import android.content.Intent;

import com.skt.prod.comm.lib.utils.TelephonyUtils;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.regist.oauth.OAuthLoginModel;
import com.skt.prod.phonebook.api.ApiErrorHandler;
import com.skt.prod.phonebook.common.SmsRetryType;

public class CreateUserByStartingOAuthSmsAuthActivity extends SmsAuthActivityBase {

	@Override
	protected final SmsRetryType getSmsRequestType() {
		return SmsRetryType.CREATE_USER_BY_STARTING_NON_SKT;
	}

	@Override
	protected final int getCompleteButtonTextId() {
		return R.string.next;
	}

	@Override
	protected final void requestAPI(String code) {
		// Duplicate submissions while a task is pending are ignored rather than queued.
		if (!requestInProgress) {
			requestInProgress = true;
			new  CreateUserOAuthTask(this, mSmsRequestId, code, oauthLoginModel, privateTerm, locationTerm).execute();
		}
	}

	private OAuthLoginModel oauthLoginModel;
	private boolean privateTerm;
	private boolean locationTerm;
	boolean requestInProgress;

	/**
	 * Clears the duplicate-request flag once the task has finished.
	 */
	static void resetRequestState(CreateUserByStartingOAuthSmsAuthActivity activity) {
		activity.requestInProgress = false;
	}
	
	@Override
	protected final void loadIntentExtras() {
		Intent intent = getIntent();
		// The task is built from these fields, so a key that differs from the launcher's leaves a
		// null model or a false flag. Nothing reports that mismatch.
		oauthLoginModel = intent.getParcelableExtra("oauth_login_model");
		privateTerm = intent.getBooleanExtra("PRIVATE_TERM", false);
		locationTerm = intent.getBooleanExtra("LOCATION_TERM", false);
	}
	
	public static void invokeActivityForResult(Activity from, OAuthLoginModel oauthLoginModel, boolean privateTerm, boolean locationTerm, int requestCode) {
		// Offline, error 99 is reported against the caller and no activity is started.
		if (TelephonyUtils.isAnyNetworkAvailable() == false){
	        ApiErrorHandler.handleApiError(from, 99);
		} else {
			Intent intent = new Intent(from, CreateUserByStartingOAuthSmsAuthActivity.class);
			
			intent.putExtra("oauth_login_model", oauthLoginModel);
			intent.putExtra("PRIVATE_TERM", privateTerm);
			intent.putExtra("LOCATION_TERM", locationTerm);
			
		    from.startActivityForResult(intent, requestCode);
		}
	}

	@Override
	protected final String getSmsRequestPhoneNumber() {
		return TelephonyUtils.getDevicePhoneNumber();
	}

	private static String EMPTY_STRING = "";
}
