/*
 * Requests one page of notification records and converts the response into a SyncResponse whose
 * payload type is always NOTIFICATION. makeBody builds the body from AccountPreferences and the
 * SyncRequest paging values, returning null when criteria is null or a JSONException occurs.
 * processResults returns null for a null response; otherwise it reads the paging counts and parses
 * every PAYLOAD_LIST element with the notification parser, dropping elements that parse to null.
 */
package com.skt.prod.phonebook.sync.server.syncdata;

import com.skt.prod.phonebook.api.PhonebookSyncApi;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.sync.server.data.PayloadType;
import com.skt.prod.phonebook.sync.server.data.SyncPayload;
import com.skt.prod.phonebook.sync.server.data.SyncRequest;
import com.skt.prod.phonebook.sync.server.data.SyncResponse;

import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 전체 notification 데이터를 가져오기 위해 GetAllNotificationData 요청 처리를 담당하는 클래스
 * 
 *
 */
public final class GetAllNotificationDataRequest extends PhonebookSyncApi {
	private static String emptyText = "";

	/** 동기화 데이터 요청시 필요한 파라메터를 저장하는 클래스 */
	private SyncRequest criteria;
	
	/**
	 * 동기화 요청을 위한 생성자
	 * 
	 * @param criteria
	 */
	public GetAllNotificationDataRequest(SyncRequest criteria) {
		super("sync_data", "GetAllNotificationData");
		this.criteria = criteria;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.skt.prod.phonebook.api.PhonebookSyncApi#makeBody()
	 */
	@Override
	protected final JSONObject makeBody() {
		// jo is assigned only after every put succeeds, so a null criteria or a JSONException both
		// make the method return null.
		JSONObject jo = null;
		JSONObject body = new JSONObject();
		try {
			if (criteria != null) {
				body.put("USER_ID", AccountPreferences.getInstance().getUserId());
				body.put("PROFILE_ID", AccountPreferences.getInstance().getMyProfileId());
				// The max ID is sent as a string, so a max ID of 1234 goes out as "1234", whereas
				// GetAllDataRequest sends MAX_ID as a number.
				body.put("MAX_NOTIFICATION_ID", String.valueOf(criteria.getMaxId()));
				body.put("PAGE", criteria.getPage());
				body.put("COUNT_PER_PAGE", criteria.getCountPerPage());
				jo = body;
			}
		} catch (JSONException e) {
		}
		
		return jo;
	}
	
	/**
	 * Notification 데이터를 가져오는 요청의 응답 처리 함수
	 *
	 * @param jsonObj
	 * @return 응답 데이터, jsonObj가 null이면 null
	 */
	@SneakyThrows
	public static SyncResponse processResults(JSONObject jsonObj) {
		SyncResponse response = null;
		if (jsonObj != null) {
			long page = jsonObj.getLong("PAGE");
			long totalCount = jsonObj.getLong("TOTAL_COUNT");
			long dataCount = jsonObj.getLong("DATA_COUNT");
			
			// The type is fixed rather than read from the response, so no PAYLOAD_TYPE key is
			// needed.
			PayloadType payloadType = PayloadType.NOTIFICATION;
    		PayloadParser parser = payloadType.parser();
			// PAYLOAD_LIST is required here; a missing key throws through @SneakyThrows.
			JSONArray jsonArray = jsonObj.getJSONArray("PAYLOAD_LIST");
			int count = jsonArray.length();
			
    		List<SyncPayload> payloadList = new ArrayList<SyncPayload>();
			for (int i = 0; i < count; i++) {
				JSONObject dataObj = jsonArray.getJSONObject(i);
				SyncPayload payload = parser.parse(dataObj, false);
				// Null parses are skipped, so the list can be shorter than the array length or
				// DATA_COUNT.
				if (payload != null) {
					payloadList.add(payload);
				}
			}
			
    		response = new SyncResponse();
    		response.setPage(page);
    		response.setTotalCount(totalCount);
    		response.setDataCount(dataCount);
    		response.setPayloadType(payloadType);
    		response.setPayloadList(payloadList);
		}
		return response;
	}
}
