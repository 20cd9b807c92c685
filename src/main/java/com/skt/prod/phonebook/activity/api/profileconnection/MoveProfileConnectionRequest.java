/*
 * Builds the MoveProfileConnection body from the account's user and profile ids plus the source
 * profile id given at construction. Result handling is inherited unchanged, so no result code is
 * remapped and the shared change-log sync still follows the call.
 */
package com.skt.prod.phonebook.activity.api.profileconnection;

import com.skt.prod.phonebook.business.AccountPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class MoveProfileConnectionRequest extends ProfileConnectionRequest
{
	private static String NON_EXISTENCE_STRING = "";
	private long sourceProfileId;

	public MoveProfileConnectionRequest(long sourceProfileId)
	{
		super("MoveProfileConnection");
		this.sourceProfileId = sourceProfileId;
	}

	@Override
	final protected JSONObject makeBody()
	{
		JSONObject body = new JSONObject();

		try
		{
			long userId = AccountPreferences.getInstance().getUserId();
			long profileId = AccountPreferences.getInstance().getMyProfileId();
			body.put("USER_ID", userId);
			body.put("PROFILE_ID", profileId);
			body.put("SOURCE_PROFILE_ID", sourceProfileId);
		}
		catch (JSONException e)
		{
			body = null;
		}

		return body;
	}
}
