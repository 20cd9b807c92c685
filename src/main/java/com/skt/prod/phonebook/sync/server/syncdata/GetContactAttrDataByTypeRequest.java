/*
 * Requests contact data for a set of contact attribute types and returns it as a SyncChangeData.
 * makeBody sends the user ID and one object per attribute type. processResults always parses with
 * the CONTACT parser, accepting CONTACT_LIST as either an array or a single object, and sets only
 * the payload list on the result.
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
 * 연락처 속성을 가져오기 위한 GetContactAttrDataByType 요청 처리 담당 클래스
 * 
 *
 */
public final class GetContactAttrDataByTypeRequest extends PhonebookSyncApi {
	private static String emptyText = "";

	/** 변경점을 가져오기 위해 필요한 연락처 속성 타입 list */
	private List<Long> contactAttrTypes;
	
	/**
	 * 동기화 요청을 위한 생성자
	 * 
	 * @param contactAttrTypes
	 */
	public GetContactAttrDataByTypeRequest(List<Long> contactAttrTypes) {
		super("sync_data", "GetContactAttrDataByType");
		// The list is kept by reference; a null list, or a null element, throws
		// NullPointerException in makeBody, which only catches JSONException.
		this.contactAttrTypes = contactAttrTypes;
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
			JSONArray attrTypes = new JSONArray();
			// For example, types [1, 3] produce CONTACT_ATTR_TYPE_LIST
			// [{"CONTACT_ATTR_TYPE":1},{"CONTACT_ATTR_TYPE":3}].
			for (long attrType : contactAttrTypes) {
				JSONObject typeObj = new JSONObject();
				typeObj.put("CONTACT_ATTR_TYPE", attrType);
				
				attrTypes.put(typeObj);
			}
			body.put("CONTACT_ATTR_TYPE_LIST", attrTypes);
		} catch (JSONException e) {
			body = null;
		}
		return body;
	}
	
	/**
	 * 연락처 속성 타입으로 데이터를 가져오는 요청의 응답 처리 함수
	 *
	 * @param jsonObj
	 * @return 연락처 데이터
	 */
	@SneakyThrows
	public static SyncChangeData processResults(JSONObject jsonObj) {
		List<SyncPayload> syncPayloadList = new ArrayList<SyncPayload>();
		// The response carries no payload type, so the contact parser is used for every element.
		PayloadType payloadType = PayloadType.CONTACT;
		PayloadParser parser = payloadType.parser();
		
		// optJSONArray returns null when CONTACT_LIST is a single object or missing; a single
		// object yields one payload and a missing key yields an empty list.
		JSONArray payloadArray = jsonObj.optJSONArray("CONTACT_LIST");
		if (payloadArray != null) {
			int count = payloadArray.length();
			for (int j = 0; j < count; j++) {
				JSONObject payloadObj = payloadArray.getJSONObject(j);
				SyncPayload syncPayload = parser.parse(payloadObj, false);
				syncPayloadList.add(syncPayload);
			}
		} else {
			JSONObject payloadObj = jsonObj.optJSONObject("CONTACT_LIST");
			if (payloadObj != null) {
				SyncPayload syncPayload = parser.parse(payloadObj, false);
				syncPayloadList.add(syncPayload);
			}
		}
		
		// No last change log ID is read from this response, so that field keeps whatever default
		// SyncChangeData gives it.
		SyncChangeData changeData = new SyncChangeData();
		changeData.setChangedLogList(syncPayloadList);
		
		return changeData;
	}
}
