/*
 * Adds OAuth login data to the device-to-line request and, after the parent has stored the
 * account, records the OAuth identity and email. The model's type, ID and access token are read
 * once in the constructor. makeBody appends them to the parent body, and doInBackgroundPostExecute
 * only acts when the parent left code 0.
 */
package com.skt.prod.phonebook.activity.membership;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.phonebook.activity.regist.oauth.OAuthLoginModel;
import com.skt.prod.phonebook.activity.regist.oauth.OAuthManager;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.common.AuthType2;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateDeviceToLineOAuth extends CreateDeviceToLine{
	private static String sTag = "";

	private AuthType2 oAuthType;
	private String oAuthId;
	private String accessToken;

	public CreateDeviceToLineOAuth(
			OAuthLoginModel model,
			long userId, long lineId,
			long smsReqId, String smsCheckCode
	){
		super( userId, lineId, smsReqId, smsCheckCode, "CreateDeviceToLineOAuth");
		this.oAuthType = model.getOAuthType();
		this.oAuthId = model.getId();
		this.accessToken = model.getAccessToken();
	}

	@Override
	protected final JSONObject makeBody() {
		JSONObject body = super.makeBody();
		try {
			body.put("OAUTH_TYPE", oAuthType.getValue());
			body.put("OAUTH_ID", oAuthId);
			body.put("OAUTH_TOKEN", accessToken);
		}catch( JSONException e ){
		}
		return body;
	}

	@Override
	protected final ApiResult doInBackgroundPostExecute( ApiResult result, JSONObject response ){
		// The parent runs first, so an empty password or a missing ID already yields code 1 here
		// and the OAuth fields are not stored.
		result = super.doInBackgroundPostExecute(result, response);
		if( result.mResultCode == 0 ){
			String email;
			try{
				// super 에서 파싱되었기 때문에 skip 하는 부분들이 있다.
				email = response.getString( "OAUTH_ID" );
			}catch( JSONException e ){
				result.mResultCode = 1;
				result.mResultMessage = null;
				return result;
			}
			AccountPreferences.getInstance().setAccountInfo(null, null, null, null, null, null, email, this.oAuthType, null);

			// The email comes from the OAuthManager for this login type, not from the response.
			String oAuthEmail = OAuthManager.getInstance(this.oAuthType).getOAuthEmailAddress();

			AccountPreferences.getInstance().setOAuthEmailAddr( oAuthEmail );
		}
		return result;
	}

}
