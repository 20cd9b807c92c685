/*
 * Sends the request id and code from an earlier email check, together with the address, as a free
 * VerifyEmail call. Response handling is left to DetailResultCodeApi and its subclasses.
 */
package com.skt.prod.phonebook.activity.api;

import com.skt.prod.phonebook.activity.membership.DetailResultCodeApi;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class VerifyEmailRequest extends DetailResultCodeApi {

	@SuppressWarnings("unused")
	private static String EMPTY_STRING = "";

	private long requestId;
	private String code;
	private String email;

	public VerifyEmailRequest(long requestId, String code, String email) {
		super("Auth", "verification", "VerifyEmail");
		setFreeAPI();
		this.requestId = requestId;
		this.code = code;
		this.email = email;
	}

	@Override
	protected final JSONObject makeBody() {

		// A JSONException while filling the body yields null instead of a partial body.
		JSONObject body = new JSONObject();
		try {
			body.put("EMAIL_CHECK_REQ_ID", requestId);
			body.put("EMAIL_CHECK_CODE", code);
			body.put("EMAIL_ADDR", email);
		} catch (JSONException e) {
			return null;
		}
		return body;
	}

}
