/*
 * OAuth variant of the named-line continuation. It adds the OAuth type, id and access token to the
 * base request and lets the base store the account. It then records the OAUTH_ID returned by the
 * server with the original OAuth type, and saves the email address the OAuth manager reports for
 * that type.
 */
package com.skt.prod.phonebook.activity.membership;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.phonebook.activity.regist.oauth.OAuthLoginModel;
import com.skt.prod.phonebook.activity.regist.oauth.OAuthManager;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.common.AuthType2;

import org.json.JSONException;
import org.json.JSONObject;

public class ContinueLineToTheNamedOAuthApi extends ContinueLineToTheNamedBaseApi {
	private AuthType2 oauthType;
	private String oauthId;
	private String accessToken;

	public ContinueLineToTheNamedOAuthApi(OAuthLoginModel model, long smsCheckReqId, String smsCheckCode) {
		super(smsCheckReqId, smsCheckCode, "ContinueLineToTheNamedOAuth");

		this.oauthType = model.getOAuthType();
		this.oauthId = model.getId();
		this.accessToken = model.getAccessToken();
	}

	@Override
	protected final JSONObject makeBody() {
		JSONObject requestBody = super.makeBody();
		try {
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
			// The oauthId field is reused: it held the id sent in the request and is replaced by
			// the server's value. After a failed parse it stays null.
			this.oauthId = null;
			
			try {
				this.oauthId = resultData.getString("OAUTH_ID");
			} catch (JSONException e) {
				ret.mResultCode = 1;
				ret.mResultMessage = null;
			}
		}

		if (ret.mResultCode == 0) {
			AccountPreferences.getInstance().setAccountInfo(null, null, null, null, null, null, this.oauthId, oauthType, null);

			// The email comes from the OAuth manager for this type, not from the reply, and is
			// stored only on success.
			String oauthEmail = OAuthManager.getInstance(oauthType).getOAuthEmailAddress();
			AccountPreferences.getInstance().setOAuthEmailAddr(oauthEmail);
		}

		return ret;
	}

}
