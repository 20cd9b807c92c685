/*
 * Asks for the login info of the line ID stored in AccountPreferences. On result code 0 it writes
 * the returned user ID and login ID back there, passing null for the other setAccountInfo
 * arguments.
 */
package com.skt.prod.phonebook.activity.membership;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.phonebook.api.PhonebookApi;
import com.skt.prod.phonebook.business.AccountPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class GetLoginInfoByLineId extends PhonebookApi {
	private static String sTag = "";

	public GetLoginInfoByLineId(){
		super( "membership", "GetLoginInfoByLineId" );
	}
	
	@Override
	protected final JSONObject makeBody() {
		JSONObject body = new JSONObject();
		try {
			body.put("LINE_ID", AccountPreferences.getInstance().getLineId());
		}catch( JSONException e ){
			body = null;
		}
		return body;
	}

	@Override
	protected final ApiResult doInBackgroundPostExecute( ApiResult result, JSONObject response ){
		result = super.doInBackgroundPostExecute(result, response);
		if( result.mResultCode == 0 ){
			try {
				// Both keys are required; if either is missing, neither is stored and the result
				// becomes code 1.
				long userId = response.getLong("USER_ID");
				String loginId = response.getString("LOGIN_ID");
				AccountPreferences.getInstance().setAccountInfo(
						userId, null, null, null, null, null, loginId, null, null
				);
			}catch( JSONException e ){
				result.mResultCode = 1;
				result.mResultMessage = null;
			}
		}
		return result;
	}

}
