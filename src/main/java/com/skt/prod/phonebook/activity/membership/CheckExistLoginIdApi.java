/*
 * Sends a membership CheckExistLoginID request carrying one login id and hands the server's
 * integer RESULT_CODE to the subclass. makeBody builds the request, doInBackgroundPostExecute
 * parses RESULT_CODE into the resultCode field, and onSuccess(JSONObject) forwards that field to
 * the abstract onSuccess(int).
 */
package com.skt.prod.phonebook.activity.membership;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.phonebook.api.PhonebookApi;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class CheckExistLoginIdApi extends PhonebookApi {
	
	private String loginId;
	/**
	 * Reset to -1 before parsing each successful reply, and it stays -1 if RESULT_CODE is missing
	 * or not an int.
	 */
	private int resultCode;
	protected abstract void onSuccess(int resultCode);
	
	public CheckExistLoginIdApi(String loginId) {
		super("membership", "CheckExistLoginID");
		setFreeAPI();
		
		mIsSingletonApi = true;
		
		this.loginId = loginId;
	}
	
	@Override
	protected final JSONObject makeBody() {
		JSONObject requestBody = new JSONObject();
		try {
			requestBody.put("LOGIN_ID", loginId);
		} catch (JSONException e) { //may not happens
			requestBody = null;
		}
		return requestBody;
	}
	
	@Override
	protected final ApiResult doInBackgroundPostExecute(ApiResult nextApiResult, JSONObject resultData) {
		ApiResult ret = super.doInBackgroundPostExecute(nextApiResult, resultData);
		
		if (ret.mResultCode == 0) {
			resultCode = -1;
			
			try {
				// A missing or non-integer RESULT_CODE turns an otherwise successful call into
				// code 1 with no message.
				resultCode = resultData.getInt("RESULT_CODE");
			} catch (JSONException e) {
				ret.mResultCode = 1;
				ret.mResultMessage = null;
			}
		}
		
	    return ret;
	}
	
	@Override
	protected void onSuccess(JSONObject requestBody) {
		// Passes the value stored by doInBackgroundPostExecute; the int field holds 0 until that
		// method sets it.
		this.onSuccess(resultCode);
	}	
}
