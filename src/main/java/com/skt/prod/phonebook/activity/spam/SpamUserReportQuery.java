/*
 * Looks up user reports on a phone number, a display text with like and dislike counts, and
 * mirrors the answer into SpamCache. The cached entry is read before the cache changes. The call
 * log cache is then reloaded only when the number gains or loses valid spam data. Blank input is
 * sent as an empty PHONE_NUMBER rather than left out.
 */
package com.skt.prod.phonebook.activity.spam;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.comm.lib.utils.PhoneNumberHelper;
import com.skt.prod.phonebook.business.CallLogManager;
import com.skt.prod.phonebook.database.profile.SpamCache;
import com.skt.prod.phonebook.database.model.SpamModel;
import com.skt.prod.phonebook.database.model.UserReportModel;
import com.skt.prod.phonebook.api.PhonebookApi;

import org.json.JSONException;
import org.json.JSONObject;

public class SpamUserReportQuery extends PhonebookApi {

	private static String emptyString = "";
	private String phoneNumber = emptyString;
	/**
	 * Null until a successful reply is parsed. It stays null if DISPLAY_TEXT, LIKE_CNT or
	 * DISLIKE_CNT is missing.
	 */
	private UserReportModel result = null;

	public SpamUserReportQuery(String phoneNumber) {
		super("SpamCenter", "user_report", "GetUserReportAboutPhoneNumberForTPhone");

		if (TextUtils2.isTrimEmpty(phoneNumber)) {
			this.phoneNumber = emptyString;
		} else {
			this.phoneNumber = PhoneNumberHelper.getNormalNumberWithoutDash(phoneNumber);
		}
	}
	
	public UserReportModel getResult() {
		return result;
	}

	@Override
	protected final JSONObject makeBody() {
    	JSONObject params = new JSONObject();

        try{
        	// 전화번호
        	params.put("PHONE_NUMBER", phoneNumber);
            
        } catch (JSONException e) {
            params = null;
        }
        
        return params;
	}
	
	@Override
	protected final ApiResult doInBackgroundPostExecute(ApiResult result, JSONObject jsonObject) {
		ApiResult apiResult = super.doInBackgroundPostExecute(result, jsonObject);
		// Read before any update, because the reload decisions below compare against this earlier
		// state.
		SpamModel spamModel = SpamCache.getInstance().getSpam(phoneNumber);
		
		if (apiResult.mResultCode == 0) {
			
			try{
				// A missing field throws inside the model constructor. The exception is swallowed,
				// and neither the cache nor the call log is touched.
				this.result = new UserReportModel(phoneNumber, jsonObject.getString("DISPLAY_TEXT"), jsonObject.getInt("LIKE_CNT"), jsonObject.getInt("DISLIKE_CNT"));
				
				SpamCache.getInstance().updateOrCreateSpam(
						this.result.getPhoneNumber(), 
						this.result.getUserReportDesc(), 
						this.result.getUserReportLike(), 
						this.result.getUserReportDislike()
						);
				
				// 스펨 데이터가 없다가 생긴 경우 호출 로그를 갱신한다.
				if (spamModel == null || !spamModel.isValid()) {
					// The reload runs only when the number had no valid entry before this update.
					CallLogManager.getInstance().reLoadCallLogCacheList();
				}
				
			} catch (Exception ex) {

			}
			
		} else if (apiResult.mResultCode == 9001) {
			
			// 스펨 데이터를 제거한다.
			SpamCache.getInstance().clearSpamInfo(phoneNumber);
			
			// On 9001 the cached data is cleared, and the reload runs only if a valid entry
			// existed before.
			if (spamModel != null && spamModel.isValid()) {
				CallLogManager.getInstance().reLoadCallLogCacheList();
			}
			
		}
		
		return apiResult;
	}

	@Override
	protected void onSuccess(JSONObject data) {}

	@Override
	protected void onFailure(ApiResult result) {}
}
