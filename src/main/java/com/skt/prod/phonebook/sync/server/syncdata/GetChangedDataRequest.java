/*
 * Requests the change log entries between two change log IDs and flattens them into one
 * SyncChangeData. makeBody sends the user and profile IDs from AccountPreferences together with
 * the from and to IDs given to the constructor. processResults walks CHANGE_LOG_LIST; for each
 * entry of a known payload type it parses the payload, which may be an array or a single object,
 * and tells the parser whether the entry came from this device. The last change log ID is returned
 * alongside the flattened list.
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
 * ChangeLog 요청을 처리하기 위한 클래스
 * 
 *
 */
public final class GetChangedDataRequest extends PhonebookSyncApi {
	private static String emptyText = "";

	/** 변경사항의 From ChangeLogId */
	private long fromChangeLogId;
	/** 변경사항의 To ChangeLogId */
	private long toChangeLogId;
	
	/**
	 * ChangeLog 동기화 요청을 위한 생성자
	 * 
	 * @param fromChangeLogId
	 * @param toChangeLogId
	 */
	public GetChangedDataRequest(long fromChangeLogId, long toChangeLogId) {
		super("sync_data", "GetChangedData");
		this.fromChangeLogId = fromChangeLogId;
		this.toChangeLogId = toChangeLogId;		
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
			body.put("FROM_CHANGE_LOG_ID", fromChangeLogId);
			body.put("TO_CHANGE_LOG_ID", toChangeLogId);
		} catch (JSONException e) {
			body = null;
		}
		return body;
	}
	
	/**
	 * ChangeLog를 가져오기 위한 동기화 요청의 응답 처리 함수
	 *
	 * @param jsonObj
	 * @return 변경 데이터
	 */
	@SneakyThrows
	public static SyncChangeData processResults(JSONObject jsonObj) {
		// Read once and compared against each entry's DEVICE_ID, so the parser can tell changes
		// made from this device apart from others.
		long myDeviceId = AccountPreferences.getInstance().getDeviceId();
		
		long lastChangeLogId = jsonObj.getLong("LAST_CHANGE_LOG_ID");
		JSONArray jsonArray = jsonObj.getJSONArray("CHANGE_LOG_LIST");
		int cnt = jsonArray.length();
		List<SyncPayload> syncPayloadList = new ArrayList<SyncPayload>();
		for (int i = 0; i < cnt; i++) {
			JSONObject changeLog = jsonArray.getJSONObject(i);
			JSONObject payload = changeLog.getJSONObject("PAYLOAD");
			// Entries whose payload type is unrecognised are skipped entirely, without reading
			// DEVICE_ID or PAYLOAD.
			PayloadType payloadType = PayloadType.getType(payload.getLong("PAYLOAD_TYPE"));
			if (payloadType != PayloadType.UNKNOWN) {
				PayloadParser parser = payloadType.parser();
	    		long payloadDeviceId = payload.getLong("DEVICE_ID");
	    		// PAYLOAD may be either an array or a single object; optJSONArray returns null for
	    		// an object, which falls through to the single-object branch.
	    		JSONArray payloadArray = payload.optJSONArray("PAYLOAD");
	    		if (payloadArray != null) {
		    		int count = payloadArray.length();
		    		for (int j = 0; j < count; j++) {
		    			JSONObject payloadObj = payloadArray.getJSONObject(j);
		    			// For example, with a stored device ID of 7 and DEVICE_ID 7 the parser
		    			// gets true; DEVICE_ID 8 gives false.
		    			SyncPayload syncPayload = parser.parse(payloadObj, myDeviceId == payloadDeviceId);
		    			syncPayloadList.add(syncPayload);
		    		}
	    		} else {
	    			JSONObject payloadObj = payload.optJSONObject("PAYLOAD");
	    			// When PAYLOAD is neither an array nor an object, the entry adds nothing.
	    			if (payloadObj != null) {
	    				SyncPayload syncPayload = parser.parse(payloadObj, myDeviceId == payloadDeviceId);
	    				syncPayloadList.add(syncPayload);
	    			}
	    		}
			}
		}
		
		SyncChangeData changeData = new SyncChangeData();
		// The list keeps the order of CHANGE_LOG_LIST and, within each entry, the order of its
		// payload elements.
		changeData.setLastChangeLogId(lastChangeLogId);
		changeData.setChangedLogList(syncPayloadList);
		
		return changeData;
	}
}
