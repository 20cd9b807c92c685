/*
 * Requests one page of all records of a given payload type and converts the response into a
 * SyncResponse. makeBody combines the user and profile IDs from AccountPreferences with the max
 * ID, payload type, page and page size held in the SyncRequest. processResults is static and works
 * only on the response JSON: it reads the paging counts, resolves the payload type, and parses
 * each PAYLOAD_LIST element with that type's parser. @SneakyThrows lets JSONException escape
 * unchecked, so a missing required key aborts the whole result.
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
 * 모든 데이터를 가져오기 위한 GetAllData를 처리하는 요청 담당 클래스
 * 
 *
 */
public final class GetAllDataRequest extends PhonebookSyncApi {
	private static String emptyText = "";

	/** 동기화 데이터 요청시 필요한 파라메터를 저장하는 클래스 */
	private SyncRequest criteria;

	/**
	 * 동기화 요청을 위한 생성자
	 * 
	 * @param criteria
	 */
	public GetAllDataRequest(SyncRequest criteria) {
		super("sync_data", "GetAllData");
		// criteria is dereferenced in makeBody without a null check, so it must be non-null.
		this.criteria = criteria;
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
			body.put("MAX_ID", criteria.getMaxId());
			body.put("PAYLOAD_TYPE", criteria.getPayloadTypeId());
			body.put("PAGE", criteria.getPage());
			body.put("COUNT_PER_PAGE", criteria.getCountPerPage());
		} catch (JSONException e) {
			body = null;
		}
		return body;
	}
	
	/**
	 * GetAllData 요청의 응답 처리 함수
	 *
	 * @param jsonObj
	 * @return 응답 데이터
	 */
	@SneakyThrows
	public static SyncResponse processResults(JSONObject jsonObj) {
		// PAGE, TOTAL_COUNT, DATA_COUNT and PAYLOAD_TYPE are required; a missing key throws, and a
		// null jsonObj throws NullPointerException.
		long page = jsonObj.getLong("PAGE");
		long totalCount = jsonObj.getLong("TOTAL_COUNT");
		long dataCount = jsonObj.getLong("DATA_COUNT");
		PayloadType payloadType = PayloadType.getType(jsonObj.getLong("PAYLOAD_TYPE"));
		List<SyncPayload> payloadList = new ArrayList<SyncPayload>();
		
		// For an unrecognised type the paging values are still returned, but with an empty payload
		// list.
		if (payloadType != PayloadType.UNKNOWN) {
			// optJSONArray returns null rather than throwing, so a response without PAYLOAD_LIST
			// also yields an empty list.
			JSONArray payloadArray = jsonObj.optJSONArray("PAYLOAD_LIST");
			if (payloadArray != null) {
				int count = payloadArray.length();
				for (int i = 0; i < count; i++) {
					JSONObject payloadObj = payloadArray.getJSONObject(i);
					// Parsed with myDevice false, and whatever the parser returns, including null,
					// is added.
					SyncPayload payload = payloadType.parser().parse(payloadObj, false);
					payloadList.add(payload);
				}
			}
		}
		
		SyncResponse response = new SyncResponse();
		response.setPage(page);
		response.setTotalCount(totalCount);
		response.setDataCount(dataCount);
		response.setPayloadType(payloadType);
		response.setPayloadList(payloadList);
		
		return response;
	}
}
