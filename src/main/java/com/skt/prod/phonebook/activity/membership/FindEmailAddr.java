/*
 * Looks up the email address tied to a mobile number verified by an SMS check request ID and code,
 * and hands it to the subclass. doInBackgroundPostExecute stores EMAIL_ADDR in a field, and the
 * JSON onSuccess forwards that field to the abstract onSuccess(String).
 */
package com.skt.prod.phonebook.activity.membership;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.phonebook.api.PhonebookApi;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class FindEmailAddr extends PhonebookApi {
	private static String sTag = "";

	private String mobilePhoneNumber;
	private long smsCheckReqId;
	private String smsCheckCode;

	private String emailAddr;

	public FindEmailAddr( String mobilePhoneNumber, long smsCheckReqId, String smsCheckCode ){
		super( "membership", "FindEmailAddr" );
		setFreeAPI();
		this.mobilePhoneNumber = mobilePhoneNumber;
		this.smsCheckReqId = smsCheckReqId;
		this.smsCheckCode = smsCheckCode;
	}
	
	@Override
	protected final JSONObject makeBody() {
		JSONObject body = new JSONObject();
		try {
			body.put( "MOBILE_PHONE_NUMBER", this.mobilePhoneNumber );
			body.put( "SMS_CHECK_REQ_ID", this.smsCheckReqId );
			body.put( "SMS_CHECK_CODE", this.smsCheckCode );
		}catch( JSONException e ){
			body = null;
		}
		return body;
	}

	@Override
	protected final ApiResult doInBackgroundPostExecute( ApiResult result, JSONObject response ){
		result = super.doInBackgroundPostExecute(result, response);
		if( result.mResultCode == 0 ){
			// Reset before parsing so a missing key cannot leave an address from an earlier
			// response; that case also sets code 1.
			this.emailAddr = "";
			try {
				this.emailAddr = response.getString( "EMAIL_ADDR" );
			}catch( JSONException e ){
				result.mResultCode = 1;
				result.mResultMessage = null;
			}
		}
		return result;
	}

	@Override
	protected void onSuccess( JSONObject response ){
		onSuccess( emailAddr );
	}

	protected abstract void onSuccess( String emailAddr );

}
