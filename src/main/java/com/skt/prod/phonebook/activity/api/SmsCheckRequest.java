/*
 * Requests an SMS check for a phone number as a free API, using the service, group and API name
 * the subclass passes. The body also carries the stored user id. The response's SMS_CHECK_REQ_ID
 * reaches onSuccess(long) unless it is missing or -1, and both of those cases go to onFailure with
 * result 1.
 */
package com.skt.prod.phonebook.activity.api;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.api.PhonebookApi;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class SmsCheckRequest extends PhonebookApi {

	private static String EMPTY_STRING = "";

	private String phoneNumber;

	public SmsCheckRequest(String serviceName, String apiGroup, String apiName, String phoneNumber) {
		super(serviceName, apiGroup, apiName);
		setFreeAPI();
		this.phoneNumber = phoneNumber;
	}

	@Override
	protected final JSONObject makeBody() {
		JSONObject body = new JSONObject();
		try {
			body.put("MOBILE_PHONE_NUMBER", phoneNumber);
			// The user id is read when the body is built, not when the request is constructed.
			body.put("USER_ID", AccountPreferences.getInstance().getUserId());
		} catch (JSONException e) {
			return null;
		}
		return body;
	}

	@Override
	public final void onSuccess(JSONObject result) {

		long requestId;
		try {
			requestId = result.getLong("SMS_CHECK_REQ_ID");
		} catch (JSONException e) {
			onFailure(new ApiResult(1, null));
			return;
		}

		if (requestId == -1) {
			onFailure(new ApiResult(1, null));
			return;
		}

		onSuccess(requestId);
	}

	protected abstract void onSuccess(long requestId);

}
