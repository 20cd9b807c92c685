/*
 * Sends one phone number, with a fixed REPORTER_SERVICE_TYPE of 1, to the
 * CheckDuplicatePoiPhoneNumber call. Reply handling is left entirely to the base class, and the
 * success and failure callbacks are empty.
 */
package com.skt.prod.phonebook.activity.bizcomm2;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.phonebook.api.PhonebookApi;

import org.json.JSONException;
import org.json.JSONObject;

public class PoiDuplicateCheck extends PhonebookApi {

	/**
	 * Public status values from -1 to 4 for callers to compare against; this class does not read
	 * them itself.
	 */
	public static final int INVALID = -1;
	public static final int OK = 0;
	public static final int DUPLICATE = 1;
	public static final int PROCESSING = 2;
	public static final int INVALID_MOBILE_NUMBER = 3;
	public static final int INVALID_NUMBER = 4;
	
	private static String emptyString = "";
	/**
	 * Public and stored as given, with no normalising or blank check; only null is rejected.
	 */
	public String mPhoneNumber = null;

	public PoiDuplicateCheck(String phoneNumber){
		super("Bizcomm", "user_report", "CheckDuplicatePoiPhoneNumber");		
		this.mPhoneNumber = phoneNumber;
	}

	@Override
	protected final JSONObject makeBody() {
		JSONObject params = new JSONObject();

		try {
			if( this.mPhoneNumber != null ) {
				// 전화번호
				params.put("PHONE_NUMBER", this.mPhoneNumber);
				// 보고자 유형
				params.put("REPORTER_SERVICE_TYPE", 1L);
			} else {
				// A null number yields no body.
				return null;
			}
			
		} catch (JSONException e) {
			params = null;
		}

		return params;
	}

	@Override
	protected void onSuccess(JSONObject jsonObject) {
	}

	@Override
	protected void onFailure(ApiResult result) {
	}
	
	@Override
	protected ApiResult doInBackgroundPostExecute(ApiResult apiResult, JSONObject jsonObject) {
		return super.doInBackgroundPostExecute(apiResult, jsonObject);
	}
}
