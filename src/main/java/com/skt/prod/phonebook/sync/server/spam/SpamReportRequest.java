/*
 * Sends a list of phone numbers to the server and applies the spam report returned for each number
 * to SpamCache. makeBody turns the numbers given to the constructor into the request body. On
 * success, onSuccessInBackground marks the request successful and hands the response to
 * applyResults, which clears or updates one cache entry per result. Both public flags start false
 * and are set only inside the success callback, so they are meaningful once that callback has run;
 * the failure callback leaves them false.
 */
package com.skt.prod.phonebook.sync.server.spam;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.phonebook.api.PhonebookBaseApi;
import com.skt.prod.phonebook.database.model.SpamModel;
import com.skt.prod.phonebook.database.profile.SpamCache;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 스팸 정보를 요청한다
 *
 */
public final class SpamReportRequest extends PhonebookBaseApi {
	/** 최대 요청 수 */
	public static final int MAX_REQUEST_NUMBER = 50;
	private static String emptyText = "";

	/** 요청한 번호 */
	private ArrayList<String> phoneNumbers;
	/** 요청 성공 여부 */
	private boolean requestSuccess = false;
	/** DB 업데이트가 발생했는지 여부 */
	private boolean dbUpdated = false;
	
	/**
	 * 생성자
	 * 
	 * @param phoneNumbers
	 */
	public SpamReportRequest(ArrayList<String> phoneNumbers) {
		super("SpamCenter", "user_report", "GetUserReportAboutPhoneNumberListForTPhone");
		// The caller's list is kept by reference, not copied, so changes made to it before
		// makeBody runs appear in the request.
		this.phoneNumbers = phoneNumbers;
	}

	/*
	 * (non-Javadoc)
	 * @see com.skt.prod.phonebook.api.PhonebookBaseApi#makeBody()
	 */
	@Override
	protected final JSONObject makeBody() {
		JSONObject body = new JSONObject();
		try {
			JSONArray phoneArray = new JSONArray();
			// Each number becomes one {"PHONE_NUMBER": number} object, in list order; two numbers
			// give a two-element PHONE_NUMBER_LIST, and an empty list gives an empty array.
			for (String phoneNumber : phoneNumbers) {
				JSONObject phoneObject = new JSONObject();
				phoneObject.put("PHONE_NUMBER", phoneNumber);
				phoneArray.put(phoneObject);
			}
			body.put("PHONE_NUMBER_LIST", phoneArray);
		} catch (JSONException e) {
			// Only a JSONException is caught here; a null phoneNumbers list throws
			// NullPointerException out of the loop instead.
			body = null;
		}
		return body;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.skt.prod.phonebook.api.PhonebookBaseApi#onSuccessInBackground(org.json.JSONObject)
	 */
	@Override
	protected final void onSuccessInBackground(JSONObject jsonObj) {
		// Set before parsing, so requestSuccess reports that the server call succeeded even if
		// applyResults later fails on a malformed body.
		requestSuccess = true;

		applyResults(jsonObj);
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.skt.prod.phonebook.api.PhonebookBaseApi#onFailureInBackground(com.skt.prod.comm.lib.net.request.ApiResult)
	 */
	@Override
	protected final void onFailureInBackground(ApiResult result) {
	}

	/**
	 * DB update 여부를 반환한다.
	 * 
	 * @return dbUpdated
	 */
	public final boolean isDbUpdated() {
		return dbUpdated;
	}
	
	/**
	 * 요청 성공 여부를 반환한다.
	 * 
	 * @return requestSuccess
	 */
	public final boolean isRequestSuccess() {
		return requestSuccess;
	}

	/**
	 * 서버로부터 받은 스팸 정보를 DB에 적용한다.
	 * 
	 * @param jsonObj
	 * @return 결과 목록을 처리했는지 여부
	 */
	private boolean applyResults(JSONObject jsonObj) {
		// Stays true unless the response is null, has no result array, or throws while being read.
		boolean result = true;
		
		try {
			// The single-pass do/while lets the null check break straight to the return without
			// nesting the rest.
			do {
				if (jsonObj == null) { 
					result = false;
					break;
				}
				
				// getJSONArray throws when the key is missing or is not an array; the catch below
				// turns that into false.
				JSONArray resultsArray = jsonObj.getJSONArray("PHONE_NUMBER_LIST");
				if (resultsArray != null) {
					int count = resultsArray.length();
					for (int i = 0; i < count; i++) {
						JSONObject resultJson = resultsArray.getJSONObject(i);
						long retCode = resultJson.getLong("RET_CODE");
						// Per the codes handled here, 9001 removes any cached spam info for the
						// number and 0 stores the returned data; any other code is skipped and
						// leaves the cache untouched.
						if (retCode == 9001) {
							// 해당 번호의 정보가 없다는 의미
							String phoneNumber = resultJson.getString("PHONE_NUMBER");
							SpamCache.getInstance().clearSpamInfo(phoneNumber);
						} else if (retCode == 0) {
							// 정상적인 결과
							String phoneNumber = resultJson.getString("PHONE_NUMBER");
							JSONObject dataObject = resultJson.getJSONObject("DATA");
							String description = dataObject.getString("DISPLAY_TEXT");
							int likeCount = dataObject.getInt("LIKE_CNT");
							int dislikeCount = dataObject.getInt("DISLIKE_CNT");
							
							SpamModel spam = new SpamModel();
							spam.setPhoneNumber(phoneNumber);
							spam.setDescription(description);
							spam.setLikeCount(likeCount);
							spam.setDislikeCount(dislikeCount);

							SpamCache.getInstance().updateOrCreateSpam(spam);
							// Only a store sets this flag; clearing an entry with code 9001 does
							// not.
							dbUpdated = true;
						}
					}
				} else {
					result = false;
				}
			} while(false);
		} catch (Exception e) {
			// Entries applied before the exception stay in the cache, and dbUpdated may already be
			// true.
			result = false;
		}
		
		return result;
	}
}
