/*
 * Confirms a data gift with an SMS code sent to the device's own number. The launcher passes a
 * profile id, a phone number and a data capacity, and loadIntentExtras restores them. requestAPI
 * routes the entered code through requestDataGift, which starts a DataGiftSmsAuthTask only when
 * requestInProgress allows it.
 */
package com.skt.prod.phonebook.activity.regist;

import android.app.Activity;
import android.content.Intent;

import com.skt.prod.comm.lib.utils.TelephonyUtils;
import com.skt.prod.phonebook.api.ApiErrorHandler;
import com.skt.prod.phonebook.common.SmsRetryType;

public class DataGiftSmsAuthActivity extends SmsAuthActivityBase {

	@Override
	protected final SmsRetryType getSmsRequestType() {
		return SmsRetryType.DATA_GIFT;
	}

	@Override
	protected final String getSmsRequestPhoneNumber() {
		return TelephonyUtils.getDevicePhoneNumber();
	}

	@Override
	protected final void requestAPI(String code) {
		requestDataGift(code);
	}

	private long profileId;
	private long dataCapacity;
	private String phoneNumber;
	boolean requestInProgress;

	/**
	 * Clears the duplicate-request flag once the task has finished.
	 */
	static void resetRequestState(DataGiftSmsAuthActivity activity) {
		activity.requestInProgress = false;
	}
	
	@Override
	protected final void loadIntentExtras() {
		Intent intent = getIntent();
		// Profile id and capacity both default to 0 when their extras are absent.
		profileId = intent.getLongExtra("profileId", 0);
		dataCapacity = intent.getLongExtra("dataCapacity", 0);
		phoneNumber = intent.getStringExtra("PHONE_NUMBER");
	}
	
	public static void invokeActivityForResult(Activity from, long profileId, String phoneNumber, long dataCapacity, int requestCode) {
		if (TelephonyUtils.isAnyNetworkAvailable() == false){
	        ApiErrorHandler.handleApiError(from, 99);
	        // Unlike the other launchers here, the offline path also finishes the calling activity
	        // after reporting error 99.
	        from.finish();
		} else {
			Intent intent = new Intent(from, DataGiftSmsAuthActivity.class);
			// With SINGLE_TOP, if this activity is already at the top of the task, no second
			// instance is created.
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			
			intent.putExtra("dataCapacity", dataCapacity);
			intent.putExtra("profileId", profileId);
			intent.putExtra("PHONE_NUMBER", phoneNumber);
			
		    from.startActivityForResult(intent, requestCode);
		}
	}

	final void requestDataGift(String code) {
		// The guard sits here rather than in requestAPI, so every caller of requestDataGift gets
		// the one-task-at-a-time rule.
		if (!requestInProgress) {
			requestInProgress = true;
			new DataGiftSmsAuthTask(this, mSmsRequestId, code, profileId, phoneNumber, dataCapacity, code).execute();
		}
	}
	
	private static String EMPTY_STRING = "";
}
