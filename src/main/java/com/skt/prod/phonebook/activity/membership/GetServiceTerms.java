/*
 * Asks whether the stored user agreed to one service terms type, saves the answer as the T114
 * search agreement (1 or 0) in AccountPreferences, and passes it as a boolean to the abstract
 * onSuccess. The searchT114Agreed field carries the parsed answer from the post step to the
 * onSuccess forwarder.
 */
package com.skt.prod.phonebook.activity.membership;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.phonebook.api.PhonebookApi;
import com.skt.prod.phonebook.business.AccountPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class GetServiceTerms extends PhonebookApi {
	private static String sTag = "";

	private long serviceTermsType;
	private boolean searchT114Agreed;


	public GetServiceTerms(long serviceTermsType) {
		super("membership", "GetServiceTerms");
		this.serviceTermsType = serviceTermsType;
	}

	@Override
	protected final JSONObject makeBody() {
		JSONObject body = new JSONObject();
		try {
			body.put("USER_ID", AccountPreferences.getInstance().getUserId());
			body.put( "SERVICE_TERMS_TYPE", this.serviceTermsType );
		}catch( JSONException e ){
			body = null;
		}
		return body;
	}

	@Override
	protected final ApiResult doInBackgroundPostExecute( ApiResult result, JSONObject response) {
		result = super.doInBackgroundPostExecute(result, response);
		if( result.mResultCode == 0 ){
			// Reset first, so any parse failure leaves false; failures here use code 100, not the
			// 1 used elsewhere. Example: AGREE_YN "N" gives false and stores 0.
			searchT114Agreed = false;
			try {
				searchT114Agreed = "Y".equals(response.getString( "AGREE_YN" ));
				AccountPreferences.getInstance().setSearchT114Agreement(searchT114Agreed ? 1 : 0);
			}catch( Exception e ){
				result.mResultCode = 100;
				result.mResultMessage = null;
			}
		}
		return result;
	}

	@Override
	public final void onSuccess( JSONObject response ){
		onSuccess(searchT114Agreed);
	}

	public abstract void onSuccess( boolean searchT114Agreed );

}
