/*
 * Requests an email check for an address as a free Auth verification call, and hands subclasses
 * the EMAIL_CHECK_REQ_ID from the response.
 */
package com.skt.prod.phonebook.activity.api;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.phonebook.api.PhonebookApi;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class EmailCheckRequest extends PhonebookApi {

	private static String EMPTY_STRING = "";

	private String email;

	public EmailCheckRequest(String email) {
		super("Auth", "verification", "RequestEmailCheck");
		setFreeAPI();
		this.email = email;
	}

	@Override
	protected final JSONObject makeBody() {
		JSONObject body = new JSONObject();
		try {
			body.put("EMAIL_ADDR", email);
		} catch (JSONException e) {
			return null;
		}
		return body;
	}

	@Override
	public final void onSuccess(JSONObject result) {

		long requestId;
		try {
			requestId = result.getLong("EMAIL_CHECK_REQ_ID");
		} catch (JSONException e) {
			onFailure(new ApiResult(1, null));
			return;
		}

		// A missing id and an id of -1 both end in onFailure with result 1, so onSuccess(long)
		// only ever receives another value.
		if (requestId == -1) {
			onFailure(new ApiResult(1, null));
			return;
		}

		onSuccess(requestId);
	}

	protected abstract void onSuccess(long requestId);

}
