/*
 * Base class for singleton membership requests. Its default body carries the stored line and
 * device ids, and subclasses extend it through super.makeBody. Before the request it stops all
 * server syncs in both sync managers. After a result code of 0 it calls
 * AccountReset.startResetProcess(true). Both hooks are final, so no subclass can skip either step.
 */
package com.skt.prod.phonebook.activity.membership;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.phonebook.activity.account.reset.AccountReset;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.api.PhonebookApi;
import com.skt.prod.phonebook.sync.server.ServerSyncManager;
import com.skt.prod.phonebook.sync.server.ServerSyncManager2;

import org.json.JSONException;
import org.json.JSONObject;

public class MembershipApi extends PhonebookApi {
	private static String tag = "";

	protected MembershipApi(String requestApi) {
		super("membership", requestApi);
		mIsSingletonApi = true;
	} // Constructor

	@Override
	protected JSONObject makeBody() {
		JSONObject jsonRequest = new JSONObject();
		try {
			long lineId = AccountPreferences.getInstance().getLineId();
			long deviceId = AccountPreferences.getInstance().getDeviceId();
			jsonRequest.put("LINE_ID", lineId);
			jsonRequest.put("DEVICE_ID", deviceId);
		} catch (JSONException e) {
			jsonRequest = null;
		}
		return jsonRequest;
	}

	@Override
	protected final ApiResult doInBackgroundPreExecute(ApiResult result) {
		result = super.doInBackgroundPreExecute(result);

		// 진행 중인 서버 동기화를 모두 멈춘다.
		ServerSyncManager2.getInstance().stopAllSyncAfterProcessingResult();
		ServerSyncManager.getInstance().stopAllSyncAfterProcessingResult();
		
		return result;
	}

	@Override
	protected final ApiResult doInBackgroundPostExecute(ApiResult result, JSONObject jsonResponse) {
		result = super.doInBackgroundPostExecute(result, jsonResponse);
		if (result.mResultCode == 0) {
			// This runs only when the base left code 0, so a call with any other code never starts
			// the reset.
			AccountReset.startResetProcess(true);
		}
		return result;
	}
}
