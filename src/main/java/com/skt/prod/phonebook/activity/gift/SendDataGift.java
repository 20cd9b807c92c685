/*
 * Requests a data gift of sendDataSize to another profile. The body is built from the stored
 * account ids, an SMS check request id and code, the own phone number, the target profile and
 * number, and the last notification change log id. Only makeBody is overridden, so the response
 * handling comes from PhonebookApi.
 */
package com.skt.prod.phonebook.activity.gift;

import com.skt.prod.phonebook.api.PhonebookApi;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.database.profile.ProfileDao;

import org.json.JSONException;
import org.json.JSONObject;

public class SendDataGift extends PhonebookApi {
	private static String tag = "";

	private long smsCheckReqId;
	private String smsCheckCode;

	private long coProfileId;
	private String coMobilePhoneNumber;
	private long sendDataSize;

	public SendDataGift(long smsCheckReqId, String smsCheckCode, long coProfileId, String coMobilePhoneNumber, long sendDataSize) {
		super("gift", "SendDataGift");

		this.smsCheckReqId = smsCheckReqId;
		this.smsCheckCode = smsCheckCode;
		
		this.coProfileId = coProfileId;
		this.coMobilePhoneNumber = coMobilePhoneNumber;
		this.sendDataSize = sendDataSize;
	} // Constructor

	@Override
	protected final JSONObject makeBody() {
		JSONObject jsonRequest = new JSONObject();
		try {
			String myMobilePhoneNumber = "";
			try {
				// As in the gift check, a failed profile lookup is swallowed and the empty default
				// is sent.
				myMobilePhoneNumber = ProfileDao.getMyProfile().getPhone();
			} catch (Exception e) { }
			
			jsonRequest.put("USER_ID", AccountPreferences.getInstance().getUserId());
			jsonRequest.put("LINE_ID", AccountPreferences.getInstance().getLineId());
			jsonRequest.put("PROFILE_ID", AccountPreferences.getInstance().getMyProfileId());
			// The SMS check pair is passed through as given to the constructor; this class does no
			// validation.
			jsonRequest.put("SMS_CHECK_CODE", smsCheckCode);
			jsonRequest.put("SMS_CHECK_REQ_ID", smsCheckReqId);

			jsonRequest.put("MOBILE_PHONE_NUMBER", myMobilePhoneNumber);
			jsonRequest.put("CO_PROFILE_ID", coProfileId);
			jsonRequest.put("CO_MOBILE_PHONE_NUMBER", coMobilePhoneNumber);
			jsonRequest.put("SEND_DATA_SIZE", sendDataSize);

			// This value is read when makeBody runs, not when the object is constructed.
			jsonRequest.put("LAST_NOTIFICATION_CHANGE_LOG_ID", AccountPreferences.getInstance().getLastNotificationChangeLogId());
		} catch (JSONException e) {
			jsonRequest = null;
		}
		return jsonRequest;
	}
}
