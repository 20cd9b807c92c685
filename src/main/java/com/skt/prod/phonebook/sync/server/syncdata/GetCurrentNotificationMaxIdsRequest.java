package com.skt.prod.phonebook.sync.server.syncdata;

import com.skt.prod.phonebook.api.PhonebookSyncApi;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.sync.server.data.NotificationSyncInfo;

import lombok.SneakyThrows;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Notification 최대치를 가져오기 위한 GetCurrentNotificationMaxIds 요청 처리를 담당하는 클래스
 * 
 *
 */
public final class GetCurrentNotificationMaxIdsRequest extends PhonebookSyncApi {
	private static String emptyText = "";
	
	/**
	 * Notification 최대치를 가져오는 요청을 하기 위한 생성자
	 */
	public GetCurrentNotificationMaxIdsRequest() {
		super("sync_data", "GetCurrentNotificationMaxIds");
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
	 * GetCurrentNotificationMaxIds 응답 처리 함수
	 *
	 * @param jsonObj
	 * @return Notification 최대치 정보
	 */
	@SneakyThrows
	public static NotificationSyncInfo processResults(JSONObject jsonObj) {
		NotificationSyncInfo info = new NotificationSyncInfo();
		info.setNotificationChangeLogId(jsonObj.getLong("NOTIFICATION_CHANGE_LOG_ID"));
		// The max id arrives as a string: an empty one maps to 0, "1234" gives 1234, and
		// non-numeric text throws NumberFormatException.
		String maxId = jsonObj.getString("NOTIFICATION_MAX_ID");
		info.setNotificationMaxId((maxId.length() == 0) ? 0 : Long.parseLong(maxId));

		return info;
	}
}
