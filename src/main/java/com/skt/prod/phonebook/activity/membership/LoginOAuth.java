/*
 * Logs in through an OAuth provider. The constructor takes the type, id and access token from an
 * OAuthLoginModel, makeBody sends them (the type as returned by getValue), and post-execute parses
 * USER_ID into a field that onSuccess(long) passes to the subclass.
 */
package com.skt.prod.phonebook.activity.membership;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.phonebook.activity.regist.oauth.OAuthLoginModel;
import com.skt.prod.phonebook.common.AuthType2;
import com.skt.prod.phonebook.api.PhonebookApi;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class LoginOAuth extends PhonebookApi {
	private static String tag = "";

	private long userId;
	private AuthType2 oauthType;
	private String oauthId;
	private String oauthToken;

	public LoginOAuth(OAuthLoginModel model) {
		super("membership", "LoginOAuth");

		setFreeAPI();
		mIsSingletonApi = true;

		// The model is read once here; the request uses these captured values, not the model's
		// state at send time.
		this.oauthType = model.getOAuthType();
		this.oauthId = model.getId();
		this.oauthToken = model.getAccessToken();
	} // Constructor

	@Override
	protected final JSONObject makeBody() {
		JSONObject jsonRequest = new JSONObject();
		try {
			// oauthType must be non-null, since a NullPointerException here is not caught by the
			// JSONException handler.
			jsonRequest.put("OAUTH_TYPE", this.oauthType.getValue());
			jsonRequest.put("OAUTH_ID", this.oauthId);
			jsonRequest.put("OAUTH_TOKEN", this.oauthToken);
		} catch (JSONException e) {
			jsonRequest = null;
		}
		return jsonRequest;
	}

	@Override
	protected final ApiResult doInBackgroundPostExecute(ApiResult result, JSONObject jsonResponse) {
		result = super.doInBackgroundPostExecute(result, jsonResponse);
		if (result.mResultCode == 0) {
			// The same rule as the password login applies: userId is -1 while parsing, and a
			// missing USER_ID turns the result into code 1 with no message.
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
		onSuccess(userId);
	}

	public abstract void onSuccess(long userId);
}
