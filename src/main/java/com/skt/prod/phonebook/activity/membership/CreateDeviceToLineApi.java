/*
 * Adds LOGIN_ID and LOGIN_PASSWORD to the body built by CreateDeviceToLine, which is given the
 * user, line and SMS check values. On success it stores the LOGIN_ID from the reply as an EMAIL
 * identity.
 */
package com.skt.prod.phonebook.activity.membership;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.common.AuthType2;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateDeviceToLineApi extends CreateDeviceToLine {

	private String loginId;
	private String loginPassword;

	public CreateDeviceToLineApi(String loginId, String loginPassword, long userId, long lineId, long smsCheckReqId, String smsCheckCode) {
		super(userId, lineId, smsCheckReqId, smsCheckCode, "CreateDeviceToLine");
		
		this.loginId = loginId;
		this.loginPassword = loginPassword;
	}
	
	@Override
	protected final JSONObject makeBody() {
		// A JSONException here is ignored, and the partly filled body is still returned and sent.
		JSONObject requestBody = super.makeBody();
		try {
			requestBody.put("LOGIN_ID", loginId);
			requestBody.put("LOGIN_PASSWORD", loginPassword);
		} catch (JSONException e) { //may not happens			
		}
		return requestBody;
	}
			
	@Override
	protected final ApiResult doInBackgroundPostExecute(ApiResult nextApiResult, JSONObject resultData) {
		ApiResult ret = super.doInBackgroundPostExecute(nextApiResult, resultData);
		
		if (ret.mResultCode == 0) {
			String accountLoginId;
			
			try {
				// A missing LOGIN_ID fails the call with code 1 and skips storing.
				accountLoginId = resultData.getString("LOGIN_ID");
			} catch (JSONException e) {
				ret.mResultCode = 1;
				ret.mResultMessage = null;
				return ret;
			}
			
			// All ids are null; only the login id and the EMAIL type are given.
			AccountPreferences.getInstance().setAccountInfo(null, null, null, null, null, null, accountLoginId, AuthType2.EMAIL ,null);				
		}
		
		return ret;
	}	
}
