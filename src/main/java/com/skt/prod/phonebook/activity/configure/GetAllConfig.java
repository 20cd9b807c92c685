/*
 * Builds a configure request carrying the stored user id, and reads CONTINUE_MODE from the reply
 * into ConfigureManager.setLoginSecure. Both steps are overrides of PhonebookApi hooks: makeBody
 * builds the request and doInBackgroundPostExecute handles the response.
 */
package com.skt.prod.phonebook.activity.configure;

import com.skt.prod.phonebook.api.PhonebookApi;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.business.event.ConfigureManager;
import com.skt.prod.comm.lib.net.request.ApiResult;

import org.json.JSONException;
import org.json.JSONObject;

public class GetAllConfig extends PhonebookApi {
	private static String tag = "";

	public GetAllConfig() {
		super("configure", "GetAllConfig");
	} // Constructor

	@Override
	protected final JSONObject makeBody() {
		JSONObject jsonRequest = new JSONObject();
		try {
			jsonRequest.put("USER_ID", AccountPreferences.getInstance().getUserId());
		} catch (JSONException e) {
			// On a JSONException the method returns null rather than a half-filled object.
			jsonRequest = null;
		}
		return jsonRequest;
	}

	@Override
	protected final ApiResult doInBackgroundPostExecute(ApiResult result, JSONObject jsonResponse) {
		result = super.doInBackgroundPostExecute(result, jsonResponse);
		if (result.mResultCode == 0) {
			try {
				// A missing or non-integer CONTINUE_MODE is swallowed below, so the login-secure
				// setting keeps its earlier value and the result is returned unchanged.
				int setting = jsonResponse.getInt("CONTINUE_MODE");
				ConfigureManager.setLoginSecure(setting);
			} catch (JSONException e) {
				// PASSED
			}
		}
		return result;
	}
}
