/*
 * Builds a membership request that sets a new login password for a user id, backed by an email
 * check request id, code and address. The constructor marks the call free and singleton. makeBody
 * only copies the constructor values into the body.
 */
package com.skt.prod.phonebook.activity.membership;

import com.skt.prod.phonebook.api.PhonebookApi;

import org.json.JSONException;
import org.json.JSONObject;

public class InitPassword extends PhonebookApi {
	private static String tag = "";

	private long userId;
	private long emailCheckReqId;
	private String emailCheckCode;
	private String newLoginPassword;
	private String emailAddr;

	public InitPassword(long userId, long emailCheckReqId, String emailCheckCode, String newLoginPassword, String emailAddr) {
		super("membership", "InitPassword");

		setFreeAPI();
		mIsSingletonApi = true;

		this.userId = userId;
		this.emailCheckReqId = emailCheckReqId;
		this.emailCheckCode = emailCheckCode;
		this.newLoginPassword = newLoginPassword;
		this.emailAddr = emailAddr;
	} // Constructor

	@Override
	protected final JSONObject makeBody() {
		JSONObject jsonRequest = new JSONObject();
		try {
			// Unlike most requests here, this uses the userId passed in rather than the one held
			// in AccountPreferences.
			jsonRequest.put("USER_ID", userId);
			jsonRequest.put("NEW_LOGIN_PASSWORD", newLoginPassword);

			jsonRequest.put("EMAIL_CHECK_REQ_ID", emailCheckReqId);
			jsonRequest.put("EMAIL_CHECK_CODE", emailCheckCode);
			jsonRequest.put("EMAIL_ADDR", emailAddr);
		} catch (JSONException e) {
			jsonRequest = null;
		}
		return jsonRequest;
	}

}
