/*
 * Requests notification changes since the last notification change log ID stored in
 * AccountPreferences and flattens them into a SyncChangeData. processResults returns null for a
 * null response; otherwise it records LAST_NOTIFICATION_CHANGE_LOG_ID and parses every PAYLOAD
 * array of each entry of a known payload type. Unlike GetChangedDataRequest, no device comparison
 * is made, so myDevice is always false.
 */
package com.skt.prod.phonebook.sync.server.syncdata;

import com.skt.prod.phonebook.api.PhonebookSyncApi;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.sync.server.data.PayloadType;
import com.skt.prod.phonebook.sync.server.data.SyncChangeData;
import com.skt.prod.phonebook.sync.server.data.SyncPayload;

import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Notification 변경사항 요청을 처리하기 위한 Notification 동기화 요청 생성 클래스
 * 
 *
 */
public final class GetNotificationChangedDataRequest extends PhonebookSyncApi {
	private static String emptyText = "";

	/**
	 * Notification 동기화를 위한 생성자
	 */
	public GetNotificationChangedDataRequest() {
		super("sync_data", "GetNotificationChangedData");
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.skt.prod.phonebook.api.PhonebookSyncApi#makeBody()
	 */
	@Override
	protected final JSONObject makeBody() {
		JSONObject body = new JSONObject();
		try {
			body.put("USER_ID", AccountPreferences.getInstance().getUserId());
			body.put("PROFILE_ID", AccountPreferences.getInstance().getMyProfileId());
			// The starting point comes from preferences rather than the constructor, so each call
			// continues from the last stored notification change log ID.
			body.put("FROM_NOTIFICATION_CHANGE_LOG_ID", AccountPreferences.getInstance().getLastNotificationChangeLogId());
		} catch (JSONException e) {
			body = null;
		}
		return body;
	}
	
	/**
	 * 알림 동기화 요청의 응답 처리 함수
	 *
	 * @param jsonObj
	 * @return 변경 데이터, jsonObj가 null이면 null
	 */
	@SneakyThrows
	public static SyncChangeData processResults(JSONObject jsonObj) {
		SyncChangeData syncChangeData = null;
		if (jsonObj != null) {
			syncChangeData = new SyncChangeData();
			// Stored in the same lastChangeLogId field that GetChangedDataRequest uses for the
			// ordinary change log.
			syncChangeData.setLastChangeLogId(jsonObj.getLong("LAST_NOTIFICATION_CHANGE_LOG_ID"));
			JSONArray jsonArray = jsonObj.getJSONArray("CHANGE_LOG_LIST");
			int count = jsonArray.length();
			List<SyncPayload> syncPayloadList = new ArrayList<SyncPayload>();
			for (int i = 0; i < count; i++) {
				JSONObject changeLog = jsonArray.getJSONObject(i);
				JSONObject payload = changeLog.getJSONObject("PAYLOAD");
				PayloadType payloadType = PayloadType.getType(payload.getLong("PAYLOAD_TYPE"));
				if (payloadType != PayloadType.UNKNOWN) {
					PayloadParser parser = payloadType.parser();
		    		// Here PAYLOAD must be an array; a single object or a missing key throws
		    		// through @SneakyThrows and nothing is returned.
		    		JSONArray payloadArray = payload.getJSONArray("PAYLOAD");
		    		int cnt = payloadArray.length();
		    		for (int j = 0; j < cnt; j++) {
		    			JSONObject payloadObj = payloadArray.getJSONObject(j);
		    			// Payloads are added even when the parser returns null.
		    			SyncPayload syncPayload = parser.parse(payloadObj, false);
		    			syncPayloadList.add(syncPayload);
		    		}
				}
			}
			// The list is attached only after the loop completes, so an exception midway loses
			// every entry parsed so far.
			syncChangeData.setChangedLogList(syncPayloadList);
		}
		return syncChangeData;
	}
}
