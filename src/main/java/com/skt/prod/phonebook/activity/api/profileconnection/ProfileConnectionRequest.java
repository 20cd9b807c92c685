/*
 * Base class for the profile connection calls on the "profile" API group. After each response it
 * stores LAST_CHANGE_LOG_ID from the body. When the call finishes, onPostExecute asks
 * ServerSyncManager2 to patch from that id and, if mIsReloadCacheRequired is set, reloads contacts
 * and groups. Subclasses that override doInBackgroundPostExecute call this version first, so the
 * id is captured before they remap codes.
 */
package com.skt.prod.phonebook.activity.api.profileconnection;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.phonebook.api.PhonebookApi;
import com.skt.prod.phonebook.database.RefreshScheduler;
import com.skt.prod.phonebook.sync.server.ServerSyncManager2;

import org.json.JSONObject;

public abstract class ProfileConnectionRequest extends PhonebookApi
{
	private static String NON_EXISTENCE_STRING = "";
	/**
	 * Zero means no change-log id was received. The value stays 0 if the body is null or lacks the
	 * key, because the exception is swallowed, and then no sync patch is requested.
	 */
	private Long lastChangeLogId = 0L;
	/**
	 * Public flag for callers to set before the call finishes; it is read only in onPostExecute.
	 */
	public Boolean mIsReloadCacheRequired = false;

	protected ProfileConnectionRequest(String methodPrefix)
	{
		super("profile", methodPrefix);
	}

	@Override
	protected ApiResult doInBackgroundPostExecute(ApiResult result, JSONObject body)
	{
		ApiResult apiResult = super.doInBackgroundPostExecute(result, body);

		try
		{
			lastChangeLogId = body.getLong("LAST_CHANGE_LOG_ID");
		}
		catch (Exception e)
		{
		}

		return apiResult;
	}

	@Override
	protected final void onPostExecute(ApiResult postResult)
	{
		super.onPostExecute(postResult);

		if (lastChangeLogId != 0)
			ServerSyncManager2.getInstance().syncPatch(lastChangeLogId);

		if (mIsReloadCacheRequired)
			RefreshScheduler.getInstance().reloadContactAndGroupList();
	}
}
