/*
 * Asks the gift service how much data may be given to another profile. makeBody sends the caller's
 * stored ids and own phone number with the target profile id and number. doInBackgroundPostExecute
 * stores the two sizes from the reply in fields, and onSuccess(JSONObject) forwards those fields
 * to the subclass. That step must run first on the same instance, or the forwarded sizes are not
 * current.
 */
package com.skt.prod.phonebook.activity.gift;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.phonebook.api.PhonebookApi;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.database.profile.ProfileDao;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class CheckDataGift extends PhonebookApi {
	private static String tag = "";

	private long possibleDataGiftSize;
	private long remainDataSize;

	private long coProfileId;
	private String coMobilePhoneNumber;

	public CheckDataGift(long coProfileId, String coMobilePhoneNumber) {
		super("gift", "CheckDataGift");

		this.coProfileId = coProfileId;
		this.coMobilePhoneNumber = coMobilePhoneNumber;
	} // Constructor

	@Override
	protected final JSONObject makeBody() {
		JSONObject jsonRequest = new JSONObject();
		try {
			// Any failure reading the own profile's phone, including a null profile, is swallowed,
			// and the empty default is sent as MOBILE_PHONE_NUMBER.
			String myMobilePhoneNumber = "";
			try {
				myMobilePhoneNumber = ProfileDao.getMyProfile().getPhone();
			} catch (Exception e) { }
			
			jsonRequest.put("USER_ID", AccountPreferences.getInstance().getUserId());
			jsonRequest.put("LINE_ID", AccountPreferences.getInstance().getLineId());
			jsonRequest.put("PROFILE_ID", AccountPreferences.getInstance().getMyProfileId());

			jsonRequest.put("MOBILE_PHONE_NUMBER", myMobilePhoneNumber);
			// The target is named by both its profile id and its phone number, exactly as given to
			// the constructor.
			jsonRequest.put("CO_PROFILE_ID", coProfileId);
			jsonRequest.put("CO_MOBILE_PHONE_NUMBER", coMobilePhoneNumber);
		} catch (JSONException e) {
			jsonRequest = null;
		}
		return jsonRequest;
	}

	@Override
	protected final ApiResult doInBackgroundPostExecute(ApiResult result, JSONObject jsonResponse) {
		result = super.doInBackgroundPostExecute(result, jsonResponse);
		if (result.mResultCode == 0) {
			// Reset before parsing. If POSSIBLE_DATA_GIFT_SIZE is missing, the exception also
			// skips REMAIN_DATA_SIZE, so both report 0. If only REMAIN_DATA_SIZE is missing, the
			// first value is kept and the second stays 0.
			this.possibleDataGiftSize = 0;
			this.remainDataSize = 0;
            try {
            	this.possibleDataGiftSize = jsonResponse.getLong("POSSIBLE_DATA_GIFT_SIZE");
            	this.remainDataSize = jsonResponse.getLong("REMAIN_DATA_SIZE");
            } catch (JSONException e) {
				// PASSED
            }
		}
		return result;
	}

	@Override
	protected void onSuccess(JSONObject object) {
		onSuccess(possibleDataGiftSize, remainDataSize);
	}

	protected abstract void onSuccess(long possibleDataGiftSize, long remainDataSize);
}
