/*
 * Extends the anonymous-creation request with email login credentials. makeBody appends the login
 * ID, password and email check values to the body CreateAnonymousBaseApi builds from the user ID,
 * SMS code and two flags. Once the parent's post-processing leaves code 0, the returned LOGIN_ID
 * is stored as the account's email-type login.
 */
package com.skt.prod.phonebook.activity.membership;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.common.AuthType2;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateUserByStarting extends CreateAnonymousBaseApi {
	private static String sTag = "";

	private String loginId;
	private String loginPassword;
	private long emailCheckReqId;
	private String emailCheckCode;

	/**
	 * Only the user ID, SMS code, forceFreeCall and mIsTAccount go to the parent; the four email
	 * values stay here for makeBody.
	 */
	public CreateUserByStarting(long userId, String smsAuthCode, String loginId, String loginPassword, long emailCheckReqId, String emailCheckCode, boolean forceFreeCall, boolean mIsTAccount){
		super( userId, smsAuthCode, forceFreeCall, mIsTAccount, "CreateUserByStarting");
		this.loginId = loginId;
		this.loginPassword = loginPassword;
		this.emailCheckReqId = emailCheckReqId;
		this.emailCheckCode = emailCheckCode;
	}

	@Override
	protected final JSONObject makeBody() {
		JSONObject body = super.makeBody();
		try {
			body.put("LOGIN_ID", this.loginId);
			body.put("LOGIN_PASSWORD", this.loginPassword);
			body.put("EMAIL_CHECK_REQ_ID", this.emailCheckReqId);
			body.put("EMAIL_CHECK_CODE", this.emailCheckCode);
		}catch( JSONException e ){
			body = null;
		}
		return body;
	}

	@Override
	protected final ApiResult doInBackgroundPostExecute( ApiResult result, JSONObject response ){
		// The parent's handling runs first; a failure code from it skips the login ID step
		// entirely.
		result = super.doInBackgroundPostExecute(result, response);
		if( result.mResultCode == 0 ){
			String loginId;
			try{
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
