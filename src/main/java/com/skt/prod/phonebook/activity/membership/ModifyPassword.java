/*
 * Changes the login password. The body sends the user id, login id, current password and new
 * password exactly as passed to the constructor, and nothing is read from AccountPreferences. The
 * call is singleton but, unlike Login and InitPassword, not free. Response handling is left to
 * PhonebookApi.
 */
package com.skt.prod.phonebook.activity.membership;

import com.skt.prod.phonebook.api.PhonebookApi;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyPassword extends PhonebookApi {
	private static String tag = "";

	private long userId;
	private String loginId;
	private String loginPassword;
	private String newLoginPassword;

	public ModifyPassword(long userId, String loginId, String loginPassword, String newLoginPassword) {
		super("membership", "ModifyPassword");

		mIsSingletonApi = true;

		this.userId = userId;
		this.loginId = loginId;
		this.loginPassword = loginPassword;
		this.newLoginPassword = newLoginPassword;
	} // Constructor

	@Override
	protected final JSONObject makeBody() {
		JSONObject jsonRequest = new JSONObject();
		try {
			jsonRequest.put("USER_ID", userId);
			jsonRequest.put("LOGIN_ID", loginId);
			jsonRequest.put("LOGIN_PASSWORD", loginPassword);
			jsonRequest.put("NEW_LOGIN_PASSWORD", newLoginPassword);
		} catch (JSONException e) {
			jsonRequest = null;
		}
		return jsonRequest;
	}
}
