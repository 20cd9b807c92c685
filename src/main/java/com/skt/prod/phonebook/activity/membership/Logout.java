/*
 * Ends a password-based session. It takes MembershipApi's line and device ids, adds the stored
 * login id, and inherits that base class's sync stop and reset steps.
 */
package com.skt.prod.phonebook.activity.membership;

import com.skt.prod.phonebook.business.AccountPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class Logout extends MembershipApi {
	private static String tag2 = "";
	
	public Logout() {
		super("Logout");
	} // Constructor

	@Override
	protected final JSONObject makeBody() {
		JSONObject jsonRequest = super.makeBody();

		try {
			jsonRequest.put("LOGIN_ID", AccountPreferences.getInstance().getLoginId());
		} catch (JSONException e) {
			jsonRequest = null;
		}
		return jsonRequest;
	}

}
