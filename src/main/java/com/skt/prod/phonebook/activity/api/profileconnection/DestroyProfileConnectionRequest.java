/*
 * Asks the server to remove profile connections, sending the account's ids plus
 * CO_PROFILE_ID_LIST, an array of objects that each hold one CO_PROFILE_ID. The constructor seeds
 * the list with a single id, so the array built here has exactly one entry. Result code 10013 is
 * turned into success after the shared post-execute step.
 */
package com.skt.prod.phonebook.activity.api.profileconnection;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.phonebook.business.AccountPreferences;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DestroyProfileConnectionRequest extends ProfileConnectionRequest
{
	private static String NON_EXISTENCE_STRING = "";
	private ArrayList<Long> coProfileIdList;

	public DestroyProfileConnectionRequest(long coProfileId)
	{
		super("DestroyProfileConnection");
		coProfileIdList = new ArrayList<Long>();
		coProfileIdList.add(coProfileId);
	}

	@Override
	final protected JSONObject makeBody()
	{
		JSONObject body = new JSONObject();

		try
		{
			body.put("USER_ID", AccountPreferences.getInstance().getUserId());
			body.put("PROFILE_ID", AccountPreferences.getInstance().getMyProfileId());
			// Each id is wrapped in its own object rather than put as a bare number; for id 42 the
			// array becomes [{"CO_PROFILE_ID":42}].
			JSONArray coProfileIdJsonArray = new JSONArray();
			Iterator<Long> iterator = coProfileIdList.iterator();
			while (iterator.hasNext())
			{
				Long coProfileId = iterator.next();
				JSONObject coProfile = new JSONObject();
				coProfile.put("CO_PROFILE_ID", coProfileId);
				coProfileIdJsonArray.put(coProfile);
			}
			body.put("CO_PROFILE_ID_LIST", coProfileIdJsonArray);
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
		if (apiResult.mResultCode == 10013)
		{
			apiResult.mResultCode = 0;
			apiResult.mResultMessage = null;
		}

		return apiResult;
	}
}
