/*
 * Registers login credentials, checked by an email request ID and code, for the user ID held in
 * AccountPreferences. On success it stores the returned login ID as an email-type account.
 * makeBody reads the current user ID at send time, and doInBackgroundPostExecute parses the
 * response only when the base left result code 0.
 */
package com.skt.prod.phonebook.activity.membership;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.api.PhonebookApi;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.common.AuthType2;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateUser extends PhonebookApi {
	private static String sTag = "";

	private String loginId;
	private String loginPassword;
	private long emailCheckReqId;
	private String emailCheckCode;

	public CreateUser(String loginId, String loginPassword, long emailCheckReqId, String emailCheckCode ){
		super( "membership", "CreateUser" );
		mIsSingletonApi = true;

		this.loginId = loginId;
		this.loginPassword = loginPassword;
		this.emailCheckReqId = emailCheckReqId;
		this.emailCheckCode = emailCheckCode;
	}

	@Override
	protected final JSONObject makeBody() {
		JSONObject body = new JSONObject();
		try{
			body.put( "USER_ID", AccountPreferences.getInstance().getUserId() );
			body.put( "LOGIN_ID", this.loginId );
			body.put( "LOGIN_PASSWORD", this.loginPassword );
			body.put("EMAIL_CHECK_REQ_ID", this.emailCheckReqId);
			body.put("EMAIL_CHECK_CODE", this.emailCheckCode);
		}catch( JSONException e ){
			// A failed put yields null instead of a partly filled body.
			body = null;
		}
		return body;
	}

	@Override
	protected final ApiResult doInBackgroundPostExecute( ApiResult result, JSONObject response ){
		result = super.doInBackgroundPostExecute(result, response);
		if( result.mResultCode == 0 ){
			// 필요한 값을 뽑아옴
			String loginId;
			try{
				// A missing LOGIN_ID ends in code 1. A present but empty one is rejected below
				// with the same code, so only a non-empty ID reaches setAccountInfo.
				loginId = response.getString( "LOGIN_ID" );
			}catch( JSONException e ){
				result.mResultCode = 1;
				result.mResultMessage = null;
				return result;
			}
			
			if( TextUtils2.isEmpty( loginId ) ){
				result.mResultCode = 1;
				result.mResultMessage = null;
			}else{
				// 기존 AccountPreferences 프로파일에 셋팅함
				AccountPreferences.getInstance().setAccountInfo(
						null, null, null, null, null, null, loginId, AuthType2.EMAIL, null
				);
			}
		}
		return result;
	}

}
