/*
 * Asks the server for automatically generated profiles changed after the last known auto profile
 * ID and turns the response into an AutoProfileChangedData. makeBody sends the user ID, the stored
 * last image profile ID and a fixed page size of 50. processResults reads the has-more flag and
 * the new last ID, and builds one ImageProfileSyncModel per PROFILE_LIST element.
 */
package com.skt.prod.phonebook.sync.server.syncdata;

import com.skt.prod.phonebook.api.PhonebookSyncApi;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.database.model.ImageProfileSyncModel;
import com.skt.prod.phonebook.sync.server.data.AutoProfileChangedData;

import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 자동 생성된 프로파일 업데이트 요청을 위한 처리 담당 클래스
 * 
 *
 */
public final class GetAutoProfileChangedDataRequest extends PhonebookSyncApi {
	private static String emptyText = "";
	
	/**
	 * 자동 프로파일 변경 데이터 요청을 위한 생성자
	 */
	public GetAutoProfileChangedDataRequest() {
		super("sync_data", "GetAutoProfileChangedData");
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
			body.put("LAST_AUTO_PROFILE_ID", AccountPreferences.getInstance().getLastImageProfileId());
			// At most 50 profiles are requested per call; HAS_MORE_ITEM_YN in the response tells
			// whether more remain.
			body.put("SEARCH_COUNT", 50);
		} catch (JSONException e) {
			body = null;
		}
		return body;
	}
	
	/**
	 * 자동 프로파일 변경 데이터 요청의 응답 처리 함수
	 *
	 * @param jsonObj
	 * @return 변경된 자동 프로파일 데이터
	 */
	@SneakyThrows
	public static AutoProfileChangedData processResults(JSONObject jsonObj) {
		// Only the exact string "Y" gives true; "N", "y" or an empty string give false.
		boolean hasMoreItem = "Y".equals(jsonObj.getString("HAS_MORE_ITEM_YN"));
		// Returned as read; this method does not write it back to AccountPreferences, which
		// makeBody reads for the next request.
		long lastAutoProfileId = jsonObj.getLong("LAST_AUTO_PROFILE_ID");
		JSONArray profileList = jsonObj.getJSONArray("PROFILE_LIST");
		List<ImageProfileSyncModel> changed = new ArrayList<ImageProfileSyncModel>();

		// All of HAS_MORE_ITEM_YN, LAST_AUTO_PROFILE_ID and PROFILE_LIST are required, and each
		// element is handed whole to the ImageProfileSyncModel constructor.
		for (int i = 0; i < profileList.length(); i++) {
			ImageProfileSyncModel profile = new ImageProfileSyncModel(profileList
					.getJSONObject(i));
			changed.add(profile);
		}
		
		return new AutoProfileChangedData(hasMoreItem, lastAutoProfileId, changed);
	}
}
