/*
 * Asks the membership CheckExistOAuth service about an OAuth identity and reports the server's
 * integer RESULT_CODE to the subclass. The constructor copies the type, id and access token from
 * the login model, makeBody sends them, doInBackgroundPostExecute parses RESULT_CODE into a field,
 * and onSuccess(JSONObject) forwards that field to the abstract onSuccess(int).
 */
package com.skt.prod.phonebook.activity.membership;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.phonebook.activity.regist.oauth.OAuthLoginModel;
import com.skt.prod.phonebook.common.AuthType2;
import com.skt.prod.phonebook.api.PhonebookApi;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class CheckExistOAuthApi extends PhonebookApi {
	private AuthType2 oauthType;
	private String oauthId;
	private String accessToken;
	private int resultCode;

	protected abstract void onSuccess(int resultCode);

	public CheckExistOAuthApi(OAuthLoginModel model) {
		super("membership", "CheckExistOAuth");
		setFreeAPI();

		mIsSingletonApi = true;

		// The three values are read from the model once, here, so reassigning the model's fields
		// later does not change this request.
		this.oauthType = model.getOAuthType();
		this.oauthId = model.getId();
		this.accessToken = model.getAccessToken();
	}

	@Override
	protected final JSONObject makeBody() {
		JSONObject requestBody = new JSONObject();
		try {
			// The type is sent as its getValue() result. A null oauthType would throw
			// NullPointerException here, which the JSONException catch does not handle.
			requestBody.put("OAUTH_TYPE", oauthType.getValue());
			requestBody.put("OAUTH_ID", oauthId);
			requestBody.put("OAUTH_TOKEN", accessToken);
		} catch (JSONException e) { // may not happens
			requestBody = null;
		}
		return requestBody;
	}

	@Override
	protected final ApiResult doInBackgroundPostExecute(ApiResult nextApiResult, JSONObject resultData) {
		ApiResult ret = super.doInBackgroundPostExecute(nextApiResult, resultData);

		if (ret.mResultCode == 0) {
			// Here -1 means "not parsed". It remains -1 when RESULT_CODE is absent, and in that
			// case the call is also downgraded to code 1.
			resultCode = -1;

			try {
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
		this.onSuccess(resultCode);
	}
}
