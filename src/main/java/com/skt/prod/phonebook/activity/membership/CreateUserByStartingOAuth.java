/*
 * OAuth counterpart of the email start-up registration. makeBody appends the OAuth type value, ID
 * and access token to the parent's body. On result code 0, the response's OAUTH_ID is stored as
 * the login with this OAuth type, followed by the email address the OAuthManager for that type
 * reports.
 */
package com.skt.prod.phonebook.activity.membership;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.activity.regist.oauth.OAuthLoginModel;
import com.skt.prod.phonebook.activity.regist.oauth.OAuthManager;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.common.AuthType2;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateUserByStartingOAuth extends CreateAnonymousBaseApi {
	private static String sTag = "";

	private AuthType2 oAuthType;
	private String oAuthId;
	private String accessToken;

	/**
	 * The model is only read here; makeBody and the post step use the stored fields.
	 */
	public CreateUserByStartingOAuth(long userId, String smsAuthCode, OAuthLoginModel model, boolean forceFreeCall, boolean mIsTAccount){
		super( userId, smsAuthCode, forceFreeCall, mIsTAccount,"CreateUserByStartingOAuth");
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
			body = null;
		}
		return body;
	}

	@Override
	protected final ApiResult doInBackgroundPostExecute( ApiResult result, JSONObject response ){
		result = super.doInBackgroundPostExecute(result, response);
		if( result.mResultCode == 0 ){
			String loginId;
			try{
				// super 에서 파싱되었기 때문에 skip 하는 부분들이 있다.
				loginId = response.getString( "OAUTH_ID" );
			}catch( JSONException e ){
				// A missing OAUTH_ID clears the message, sets code 1 and stores nothing.
				result.mResultCode = 1;
				result.mResultMessage = null;
				return result;
			}
			
			// An empty OAUTH_ID also counts as failure, so the OAuth email is only saved alongside
			// a non-empty login ID.
			if( TextUtils2.isEmpty( loginId ) ){
				result.mResultCode = 1;
				result.mResultMessage = null;
			}else{
				AccountPreferences.getInstance().setAccountInfo(null, null, null, null, null, null, loginId, oAuthType, null);

				String oAuthEmail = OAuthManager.getInstance(this.oAuthType).getOAuthEmailAddress();

				AccountPreferences.getInstance().setOAuthEmailAddr( oAuthEmail );
			}
		}
		return result;
	}

}
