/*
 * Logs in with a login id and password. The reply's USER_ID is parsed into a field, which
 * onSuccess(JSONObject) then forwards to the subclass as onSuccess(long).
 */
package com.skt.prod.phonebook.activity.membership;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.phonebook.api.PhonebookApi;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class Login extends PhonebookApi {
	private static String tag = "";

	private long userId;
	private String loginId;
	private String loginPassword;

	public Login(String loginId, String loginPassword) {
		super("membership", "Login");

		setFreeAPI();
		mIsSingletonApi = true;

		this.loginId = loginId;
		this.loginPassword = loginPassword;
	} // Constructor

	@Override
	protected final JSONObject makeBody() {
		JSONObject jsonRequest = new JSONObject();
		try {
			jsonRequest.put("LOGIN_ID", loginId);
			jsonRequest.put("LOGIN_PASSWORD", loginPassword);
		} catch (JSONException e) {
			jsonRequest = null;
		}
		return jsonRequest;
	}

	@Override
	protected final ApiResult doInBackgroundPostExecute(ApiResult result, JSONObject jsonResponse) {
		result = super.doInBackgroundPostExecute(result, jsonResponse);
		if (result.mResultCode == 0) {
			// userId starts at -1 for this attempt. If USER_ID is missing or not a number, the
			// result is rewritten to code 1 with no message, so a reply without a user id never
			// stays at code 0.
			this.userId = -1;
            try {
            	this.userId = jsonResponse.getLong("USER_ID");
            } catch (JSONException e) {
            	result.mResultCode = 1;
            	result.mResultMessage = null;
            }
		}
		return result;
	}

	@Override
	public final void onSuccess(JSONObject object) {
		// Forwards the value parsed in doInBackgroundPostExecute; nothing is parsed here.
		onSuccess(userId);
	}

	public abstract void onSuccess(long userId);
}
