package com.skt.prod.phonebook.sync.server.syncdata;

import com.skt.prod.phonebook.api.PhonebookSyncApi;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.sync.server.data.CommonSyncInfo;

import lombok.SneakyThrows;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Notification 제외한 공통 정보를 업데이트 서버에 요청하는 클래스
 * 
 *
 */
public final class GetCommonSyncInfoRequest extends PhonebookSyncApi {
	private static String emptyText = "";
	
	/**
	 * 공통 동기화 정보 요청을 위한 생성자
	 */
	public GetCommonSyncInfoRequest() {
		super("sync_data", "GetCommonSyncInfo");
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
			// Sends the same stored last image profile id that GetAutoProfileChangedData uses.
			body.put("LAST_AUTO_PROFILE_ID", AccountPreferences.getInstance().getLastImageProfileId());
		} catch (JSONException e) {
			body = null;
		}
		return body;
	}
	
	/**
	 * Notification 외적인 sync 요청의 응답 처리 함수
	 *
	 * @param jsonObj
	 * @return 공통 동기화 정보
	 */
	@SneakyThrows
	public static CommonSyncInfo processResults(JSONObject jsonObj) {
		long lastChangeLogId = jsonObj.getLong("LAST_CHANGE_LOG_ID");
		// Only the exact string "Y" counts as changed; both keys are required and a missing one
		// throws through @SneakyThrows.
		boolean autoProfileChanged = "Y".equals(jsonObj.getString("AUTO_PROFILE_CHANGED_YN"));
		
		return new CommonSyncInfo(lastChangeLogId, autoProfileChanged);
	}
}
