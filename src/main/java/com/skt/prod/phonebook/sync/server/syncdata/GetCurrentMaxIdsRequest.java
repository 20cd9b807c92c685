/*
 * Asks the server for its current maximum change log ID and the maximum IDs per data kind for this
 * user and profile, and returns them as a SyncMaxIdInfo. makeBody sends only the user and profile
 * IDs from AccountPreferences, and processResults copies seven required numeric fields from the
 * response.
 */
package com.skt.prod.phonebook.sync.server.syncdata;

import com.skt.prod.phonebook.api.PhonebookSyncApi;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.sync.server.data.SyncMaxIdInfo;

import lombok.SneakyThrows;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 서버의 최대 ChangeLogId와 최대 데이터 ID를 가져오기 위한 클래스
 * 
 *
 */
public final class GetCurrentMaxIdsRequest extends PhonebookSyncApi {
	private static String emptyText = "";
	
	/**
	 * 서버에 하는 GetCurrentMaxIds 요청을 하기 위한 생성자
	 */
	public GetCurrentMaxIdsRequest() {
		super("sync_data", "GetCurrentMaxIds");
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
		} catch (JSONException e) {
			body = null;
		}
		return body;
	}
	
	/**
	 * GetCurrentMaxIds의 응답 처리 함수
	 *
	 * @param jsonObj
	 * @return 최대 ID 정보
	 */
	@SneakyThrows
	public static SyncMaxIdInfo processResults(JSONObject jsonObj) {
        // Every key below is required; if any is missing getLong throws through @SneakyThrows and
        // no partial info is returned.
        SyncMaxIdInfo info = new SyncMaxIdInfo();
        info.setChangeLogId(jsonObj.getLong("CHANGE_LOG_ID"));
        info.setContactMaxId(jsonObj.getLong("CONTACT_MAX_ID"));
        // PROFILE_MAX_ID fills myProfileMaxId, while CO_PROFILE_MAX_ID on the next line fills
        // profileMaxId.
        info.setMyProfileMaxId(jsonObj.getLong("PROFILE_MAX_ID"));
        info.setProfileMaxId(jsonObj.getLong("CO_PROFILE_MAX_ID"));
        info.setGroupMaxId(jsonObj.getLong("GROUP_MAX_ID"));
        info.setGroupMappingMaxId(jsonObj.getLong("GROUP_MAPPING_MAX_ID"));
        // TOTAL_CNT is stored as the total count alongside the IDs.
        info.setTotalCount(jsonObj.getLong("TOTAL_CNT"));
		
		return info;
	}
}
