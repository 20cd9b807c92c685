/*
 * Completes sign-up for an email account by verifying an SMS code. The launcher carries an email,
 * password, email request id and email code plus two term flags. loadIntentExtras restores them,
 * and requestAPI hands all of them, with the SMS request id and code, to a CreateUserSmsAuthTask.
 * Each key written by the launcher must match the one read back, or the field comes back null, 0
 * or false. requestInProgress blocks a second task until resetRequestState clears it.
 */
package com.skt.prod.phonebook.activity.regist;

import android.app.Activity;
import android.content.Intent;

import com.skt.prod.comm.lib.utils.TelephonyUtils;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.api.ApiErrorHandler;
import com.skt.prod.phonebook.common.SmsRetryType;

public class CreateUserByStartingSmsAuthActivity extends SmsAuthActivityBase {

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
		// A second tap while a task is pending does nothing, so the same code is never sent twice
		// concurrently.
		if (!requestInProgress) {
			requestInProgress = true;
			new CreateUserSmsAuthTask(this, mSmsRequestId, code, email, password, emailRequestId, emailCode, privateTerm, locationTerm).execute();
		}
	}

	private String email;
	private String password;
	private long emailRequestId;
	private String emailCode;
	private boolean privateTerm;
	private boolean locationTerm;
	boolean requestInProgress;

	/**
	 * Clears the duplicate-request flag once the task has finished.
	 */
	static void resetRequestState(CreateUserByStartingSmsAuthActivity activity) {
		activity.requestInProgress = false;
	}
	
	@Override
	protected final void loadIntentExtras() {
		Intent intent = getIntent();
		email = intent.getStringExtra("email_addr");
		password = intent.getStringExtra("password");
		// A missing email request id reads as 0 rather than failing, and the task is then sent 0.
		emailRequestId = intent.getLongExtra("emailReqId", 0);
		emailCode = intent.getStringExtra("emailCode");
		privateTerm = intent.getBooleanExtra("PRIVATE_TERM", false);
		locationTerm = intent.getBooleanExtra("LOCATION_TERM", false);
	}
	
	public static void invokeActivityForResult(Activity from, String email, String password, long emailRequestId, String emailCode, boolean privateTerm, boolean locationTerm, int requestCode) {
		// Without a network, error 99 goes to ApiErrorHandler and nothing is started.
		if (TelephonyUtils.isAnyNetworkAvailable() == false){
	        ApiErrorHandler.handleApiError(from, 99);
		} else {
			Intent intent = new Intent(from, CreateUserByStartingSmsAuthActivity.class);
			
			intent.putExtra("email_addr", email);
			intent.putExtra("password", password);
			intent.putExtra("emailReqId", emailRequestId);
			intent.putExtra("emailCode", emailCode);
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
