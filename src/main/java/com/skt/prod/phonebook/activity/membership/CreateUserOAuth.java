/*
 * Links an OAuth login to the user ID held in AccountPreferences. makeBody sends that user ID with
 * the OAuth type value, ID and access token taken from the model at construction. On result code
 * 0, the response's OAUTH_ID becomes the stored login with this OAuth type, and the OAuthManager's
 * email for that type is saved after it.
 */
package com.skt.prod.phonebook.activity.membership;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.activity.regist.oauth.OAuthLoginModel;
import com.skt.prod.phonebook.activity.regist.oauth.OAuthManager;
import com.skt.prod.phonebook.api.PhonebookApi;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.common.AuthType2;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateUserOAuth extends PhonebookApi {
	private static String sTag = "";

	private AuthType2 oAuthType;
	private String oAuthId;
	private String accessToken;

	public CreateUserOAuth( OAuthLoginModel model ){
		super( "membership", "CreateUserOAuth" );
		mIsSingletonApi = true;

		this.oAuthType = model.getOAuthType();
		this.oAuthId = model.getId();
		this.accessToken = model.getAccessToken();
	}

	@Override
	protected final JSONObject makeBody() {
		JSONObject body = new JSONObject();
		try{
			body.put( "USER_ID", AccountPreferences.getInstance().getUserId() );
			body.put("OAUTH_TYPE", this.oAuthType.getValue() );
			body.put( "OAUTH_ID", this.oAuthId );
			body.put( "OAUTH_TOKEN", this.accessToken );
		}catch( JSONException e ){
			body = null;
		}
		return body;
	}

	@Override
	protected final ApiResult doInBackgroundPostExecute( ApiResult result, JSONObject response ){
		result = super.doInBackgroundPostExecute(result, response);
		if( result.mResultCode == 0 ){
			String oAuthId;
			try{
				oAuthId = response.getString( "OAUTH_ID" );
				// USER_ID is read only to require it: its value is discarded, but a missing or
				// non-numeric entry throws and turns the result into code 1.
				response.getLong( "USER_ID" );
			}catch( JSONException e ){
				result.mResultCode = 1;
				result.mResultMessage = null;
				return result;
			}
			
			// An empty OAUTH_ID is rejected the same way, so neither setter runs.
			if( TextUtils2.isEmpty( oAuthId ) ){
				result.mResultCode = 1;
				result.mResultMessage = null;
			}else{
				AccountPreferences.getInstance().setAccountInfo(null, null, null, null, null, null, oAuthId, this.oAuthType, null);

				String oAuthEmail = OAuthManager.getInstance(this.oAuthType).getOAuthEmailAddress();

				AccountPreferences.getInstance().setOAuthEmailAddr( oAuthEmail );
			}
		}
		return result;
	}

}
