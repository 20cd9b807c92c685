/*
 * Handles the SMS-code step for creating an anonymous account. The launcher stores two term flags
 * as extras, and loadIntentExtras restores them. requestAPI then submits them with the SMS request
 * id and code through an AnonymousSmsAuthTask. The completion button uses the "next" string.
 * requestInProgress stops a second submission until removeAuthedMdn clears it.
 */
package com.skt.prod.phonebook.activity.regist;

import android.app.Activity;
import android.content.Intent;

import com.skt.prod.comm.lib.utils.TelephonyUtils;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.api.ApiErrorHandler;
import com.skt.prod.phonebook.common.SmsRetryType;

public class CreateAnonymousSmsAuthActivity extends SmsAuthActivityBase {

	@Override
	protected final SmsRetryType getSmsRequestType() {
		return SmsRetryType.CREATE_ANONYMOUS_NON_SKT;
	}

	@Override
	protected final int getCompleteButtonTextId() {
		return R.string.next;
	}

	@Override
	protected final void requestAPI(String code) {
		// Only one task may exist per round. Repeated taps while it is pending do nothing.
		if (!requestInProgress) {
			requestInProgress = true;
			new AnonymousSmsAuthTask(this, mSmsRequestId, code, privateTerm, locationTerm).execute();
		}
	}

	private boolean privateTerm;
	private boolean locationTerm;
	boolean requestInProgress;

	/**
	 * Clears the duplicate-request flag once the task has finished.
	 */
	final void removeAuthedMdn() {
		requestInProgress = false;
	}
	
	@Override
	protected final void loadIntentExtras() {
		Intent intent = getIntent();
		// Both flags default to false when the extra is absent, and that false is what the task
		// receives.
		privateTerm = intent.getBooleanExtra("PRIVATE_TERM", false);
		locationTerm = intent.getBooleanExtra("LOCATION_TERM", false);
	}
	
	public static void invokeActivityForResult(Activity from, boolean privateTerm, boolean locationTerm, int requestCode) {
		// Offline, nothing is launched. Error 99 goes to the caller instead, so requestCode never
		// receives a result on this path.
		if (TelephonyUtils.isAnyNetworkAvailable() == false){
	        ApiErrorHandler.handleApiError(from, 99);
		} else {
			Intent intent = new Intent(from, CreateAnonymousSmsAuthActivity.class);
			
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
