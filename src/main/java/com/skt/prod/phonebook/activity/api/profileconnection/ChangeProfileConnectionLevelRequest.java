/*
 * Sends a new connection level for one connected profile, with the account's user and profile ids,
 * and treats result code 12006 as success. The shared ProfileConnectionRequest step runs before
 * the code check, so any change-log id in the response is captured in both cases.
 */
package com.skt.prod.phonebook.activity.api.profileconnection;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.phonebook.business.AccountPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeProfileConnectionLevelRequest extends ProfileConnectionRequest
{
	private static String NON_EXISTENCE_STRING = "";
	private long coProfileId;
	private int connectionLevel;

	public ChangeProfileConnectionLevelRequest(long coProfileId, int connectionLevel)
	{
		super("ChangeProfileConnectionLevel");
		this.coProfileId = coProfileId;
		this.connectionLevel = connectionLevel;
	}

	@Override
	final protected JSONObject makeBody()
	{
		JSONObject body = new JSONObject();

		try
		{
			body.put("USER_ID", AccountPreferences.getInstance().getUserId());
			body.put("PROFILE_ID", AccountPreferences.getInstance().getMyProfileId());
			body.put("CO_PROFILE_ID", coProfileId);
			body.put("CONNECTION_LEVEL", connectionLevel);
		}
		catch (JSONException e)
		{
			body = null;
		}

		return body;
	}

	@Override
	protected ApiResult doInBackgroundPostExecute(ApiResult result, JSONObject body)
	{
		ApiResult apiResult = super.doInBackgroundPostExecute(result, body);
		// Setting the code to 0 and the message to null makes callers see this code exactly like a
		// plain success.
		if (apiResult.mResultCode == 12006)
		{
			apiResult.mResultCode = 0;
			apiResult.mResultMessage = null;
		}

		return apiResult;
	}
}
