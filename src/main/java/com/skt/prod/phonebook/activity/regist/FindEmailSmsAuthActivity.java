/*
 * Verifies an SMS code in order to look up an email account for a given phone number. The launcher
 * passes the number as an extra, and loadIntentExtras restores it. That same number is both the
 * SMS target and an argument to the FindEmailSmsAuthTask started from requestAPI.
 */
package com.skt.prod.phonebook.activity.regist;

import android.app.Activity;
import android.content.Intent;

import com.skt.prod.comm.lib.utils.TelephonyUtils;
import com.skt.prod.phonebook.api.ApiErrorHandler;
import com.skt.prod.phonebook.common.SmsRetryType;

public class FindEmailSmsAuthActivity extends SmsAuthActivityBase {

	@Override
	protected final SmsRetryType getSmsRequestType() {
		return SmsRetryType.FIND_EMAIL;
	}

	@Override
	protected final String getSmsRequestPhoneNumber() {
		// Unlike the other SMS flows, the target is the number supplied by the caller, not the
		// device number. It is null if the extra was missing.
		return phoneNumber;
	}

	@Override
	protected final void requestAPI(String code) {
		// Ignored while a task is pending, until resetRequestState clears the flag.
		if(!requestInProgress) {
			requestInProgress = true;
			new FindEmailSmsAuthTask(this, phoneNumber, mSmsRequestId, code).execute();		
		}
	}

	private String phoneNumber;
	boolean requestInProgress;

	/**
	 * Clears the duplicate-request flag once the task has finished.
	 */
	static void resetRequestState(FindEmailSmsAuthActivity activity) {
		activity.requestInProgress = false;
	}
	
	@Override
	protected final void loadIntentExtras() {
		phoneNumber = getIntent().getStringExtra("PHONE_NUMBER");
	}
	
	public static void invokeActivityForResult(Activity from, String phoneNumber, int requestCode) {
		// Offline, error 99 is reported and nothing starts.
		if (TelephonyUtils.isAnyNetworkAvailable() == false){
	        ApiErrorHandler.handleApiError(from, 99);
		} else {
			Intent intent = new Intent(from, FindEmailSmsAuthActivity.class);
			
			intent.putExtra("PHONE_NUMBER", phoneNumber);
			
		    from.startActivityForResult(intent, requestCode);
		}
	}

	private static String EMPTY_STRING = "";
}
