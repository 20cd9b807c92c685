/*
 * Builds the request body for accepting a profile connection and turns one server result code into
 * success. makeBody sends the account's user and profile ids with the target profile id,
 * connection level and notification id. A JSONException from any put discards the body by
 * returning null. The post-execute step runs the shared ProfileConnectionRequest handling first,
 * then clears result code 12005 so callers receive it as code 0.
 */
package com.skt.prod.phonebook.activity.api.profileconnection;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.phonebook.business.AccountPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class AcceptProfileConnectionRequest extends ProfileConnectionRequest
{
	private static String NON_EXISTENCE_STRING = "";
	private String notificationId;
	private long coProfileId;
	private int connectionLevel;

	public AcceptProfileConnectionRequest(String notificationId, long coProfileId, int connectionLevel)
	{
		super("AcceptProfileConnection");
		this.notificationId = notificationId;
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
			body.put("NOTIFICATION_ID", notificationId);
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
		// Checked only after the superclass has read LAST_CHANGE_LOG_ID, so the sync patch in
		// onPostExecute is unaffected by this remapping; the message is cleared together with the
		// code.
		if (apiResult.mResultCode == 12005)
		{
			apiResult.mResultCode = 0;
			apiResult.mResultMessage = null;
		}

		return apiResult;
	}
}
