/*
 * Records agreement to service terms type 0 for the stored user, then mirrors that agreement in a
 * local flag.
 */
package com.skt.prod.phonebook.activity.membership;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.api.PhonebookApi;

import org.json.JSONException;
import org.json.JSONObject;

public class SetServiceTerms extends PhonebookApi {

	public SetServiceTerms() {
		super("membership", "SetServiceTerms");
		mIsSingletonApi = true;
	} // Constructor

	@Override
	protected final JSONObject makeBody() {
		JSONObject jsonRequest = new JSONObject();
		try {
			jsonRequest.put("USER_ID", AccountPreferences.getInstance().getUserId());
			// Type 0 and "Y" are fixed, so this request can only give agreement, never withdraw
			// it. It covers the same type that LoginToTheNamedOAuth maps into
			// setSearchT114Agreement.
			jsonRequest.put("SERVICE_TERMS_TYPE", 0);
			jsonRequest.put("AGREE_YN", "Y");
		} catch (JSONException e) {
			jsonRequest = null;
		}
		return jsonRequest;
	}

	@Override
	protected final ApiResult doInBackgroundPostExecute(ApiResult result, JSONObject jsonResponse) {
		result = super.doInBackgroundPostExecute(result, jsonResponse);
		if (result.mResultCode == 0) {
			// The flag is set to 1, the same value LoginToTheNamedOAuth stores for a "Y" reply,
			// and only after code 0.
			AccountPreferences.getInstance().setSearchT114Agreement(1);
		}
		return result;
	}
}
