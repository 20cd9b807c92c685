/*
 * Profile-connection move request for LineManagementActivity. In the background, after the base
 * request succeeds, it parses CO_PROFILE_LIST as MY_PROFILE payloads, syncs them locally and flags
 * the cache for reload. A parse or sync error turns the result into code 1. The UI side shows a
 * dimmed progress dialog, toasts on success and sends failures to ApiErrorHandler.
 */
package com.skt.prod.phonebook.activity.account;

import android.widget.Toast;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.api.profileconnection.MoveProfileConnectionRequest;
import com.skt.prod.phonebook.activity.common.MessageToast;
import com.skt.prod.phonebook.api.ApiErrorHandler;
import com.skt.prod.phonebook.sync.server.syncdata.PayloadParser;
import com.skt.prod.phonebook.sync.server.data.PayloadType;
import com.skt.prod.phonebook.sync.server.data.SyncPayload;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class ProfileConnectTask extends MoveProfileConnectionRequest {
	
	final LineManagementActivity activity;
	
	protected ProfileConnectTask(LineManagementActivity a, long profileId) {
		super(profileId);
		activity = a;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		activity.showProgressDialogDimHold(activity.getString(R.string.account_common_progress));
	}
	
	@Override
	public ApiResult doInBackgroundPostExecute(ApiResult r, JSONObject o) {
		// Only result code 0 from the base class triggers the local sync; any other code is
		// returned unchanged.
		ApiResult updated = super.doInBackgroundPostExecute(r, o);
		if (updated.mResultCode == 0) {
			// 연결된 프로필 목록을 동기화한다
			try {
				PayloadType t = PayloadType.MY_PROFILE;
				PayloadParser p = t.parser();
				
				JSONArray array = o.getJSONArray("CO_PROFILE_LIST");
				int count = array.length();
				List<SyncPayload> parsed = new ArrayList<SyncPayload>();
				for (int i = 0; i < count; i++) {
					parsed.add(p.parse(array.getJSONObject(i), false));
				}

				// The list reaches the DAO in one call, after every entry has parsed, so a bad
				// entry stops the sync before any write.
				t.getSyncDAO().sync(parsed);
				
				// 캐시목록이 갱신되어야 한다
				mIsReloadCacheRequired = true;
			} catch (Exception e) {
				// Any exception, including a missing CO_PROFILE_LIST, replaces the success with
				// code 1 and no message.
				updated.mResultCode = 1;
				updated.mResultMessage = null;
			}
		}
		return updated;
	}
	
	@Override
	protected void onFailure(ApiResult result) {
		
        activity.hideProgressDialog();
        ApiErrorHandler.handleApiError(activity, result.mResultCode, result.mResultMessage, getRequestApi(), getApiDomain());
	}

	@Override
	protected void onSuccess(JSONObject o) {
		
        activity.hideProgressDialog();
        MessageToast.showToastMessage(activity, activity.getString(R.string.account_profile_connect_completed), Toast.LENGTH_SHORT);
	}
	
}
