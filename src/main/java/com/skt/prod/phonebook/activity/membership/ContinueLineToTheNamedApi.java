/*
 * Email and password variant of the named-line continuation. It adds LOGIN_ID and LOGIN_PASSWORD
 * to the base request, lets the base class store the account, then records the LOGIN_ID the server
 * returns as an EMAIL identity.
 */
package com.skt.prod.phonebook.activity.membership;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.common.AuthType2;

import org.json.JSONException;
import org.json.JSONObject;

public class ContinueLineToTheNamedApi extends ContinueLineToTheNamedBaseApi {
	private String loginId;
	private String loginPassword;
	private String accountLoginId;
	
	public ContinueLineToTheNamedApi(String loginId, String loginPassword, long smsCheckReqId, String smsCheckCode) {
		super(smsCheckReqId, smsCheckCode, "ContinueLineToTheNamed");	
		this.loginId = loginId;
		this.loginPassword = loginPassword;	
	}
	
	@Override
	protected final JSONObject  makeBody() {
		JSONObject requestBody = super.makeBody();
		try {
			requestBody.put("LOGIN_ID", loginId);
			requestBody.put("LOGIN_PASSWORD", loginPassword);
		} catch (JSONException e) { //may not happens
			requestBody = null;
		}
		return requestBody;
	}
	
	@Override
	protected final ApiResult doInBackgroundPostExecute(ApiResult nextApiResult, JSONObject resultData) {
		// By this point the base has reset preferences, stored the ids and created the profile. If
		// that step failed, the base has already set a nonzero code, and both blocks below are
		// skipped.
		ApiResult ret = super.doInBackgroundPostExecute(nextApiResult, resultData);
		
		if (ret.mResultCode == 0) {			
			this.accountLoginId = null;
			
			try {
				this.accountLoginId = resultData.getString("LOGIN_ID");
			} catch (JSONException e) {
				ret.mResultCode = 1;
				ret.mResultMessage = null;
			}
		}
		
		if (ret.mResultCode == 0) {			
			// Every id is passed as null, so this call supplies only the login id and the EMAIL
			// type, after the base's own setAccountInfo call.
			AccountPreferences.getInstance().setAccountInfo(null, null, null, null, null, null, this.accountLoginId, AuthType2.EMAIL ,null);	
		}
		
		return ret;
	}

}
