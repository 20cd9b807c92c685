/*
 * Ends an OAuth session. It adds the stored auth type value to MembershipApi's line and device
 * ids, and sends the stored login id as OAUTH_ID.
 */
package com.skt.prod.phonebook.activity.membership;

import com.skt.prod.phonebook.business.AccountPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class LogoutOAuth extends MembershipApi {
	private static String tag3 = "";

	public LogoutOAuth() {
		super("LogoutOAuth");
	} // Constructor

	@Override
	protected final JSONObject makeBody() {
		JSONObject jsonRequest = super.makeBody();

		try {
			String loginId = AccountPreferences.getInstance().getLoginId();
			jsonRequest.put("OAUTH_TYPE", AccountPreferences.getInstance().getAuthType().getValue());
			jsonRequest.put("OAUTH_ID", loginId);
		} catch (JSONException e) {
			jsonRequest = null;
		}
		return jsonRequest;
	}
}
