/*
 * Creates an anonymous account after SMS verification and sets it up locally. makeBody sends the
 * device identity, the device user name, the SMS check pair and a two-entry service-terms
 * agreement list. On success, doInBackgroundPostExecute resets preferences, parses the ids and
 * password, stops any running contact backup, waits for pending account removal, clears the
 * backup, stores the account with an empty login id, records the search-terms agreement and
 * creates the local profile.
 */
package com.skt.prod.phonebook.activity.membership;

import com.skt.prod.comm.lib.calllog.DeviceInfo;
import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.comm.lib.utils.TelephonyUtils;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.account.TAccountHelper;
import com.skt.prod.phonebook.business.ContactBackup;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.database.AccountContactStore;
import com.skt.prod.phonebook.database.profile.ProfileDao;
import com.skt.prod.phonebook.api.PhonebookApi;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateAnonymousBaseApi extends PhonebookApi {
	private long smsCheckReqId;
	private String smsCheckCode;
	/**
	 * Agreement for terms type 0. It is sent in the request list and also stored locally as the
	 * search agreement.
	 */
	private boolean agreeServiceTerms0;
	/**
	 * Agreement for terms type 1. It is only sent; this class never stores it locally.
	 */
	private boolean agreeServiceTerms1;
	
	/**
	 * The parameters take terms 1 before terms 0, the reverse of the field order, so swapping the
	 * arguments would swap the agreements.
	 */
	protected CreateAnonymousBaseApi(long smsCheckReqId, String smsCheckCode, boolean agreeServiceTerms1, boolean agreeServiceTerms0, String apiName) {
		super("membership", apiName);		
		setFreeAPI();
		
		mIsSingletonApi = true;
		
		this.smsCheckReqId = smsCheckReqId;
		this.smsCheckCode = smsCheckCode;
		
		this.agreeServiceTerms1 = agreeServiceTerms1;
		this.agreeServiceTerms0 = agreeServiceTerms0;		
	}
	
	@Override
	protected JSONObject  makeBody() {
		JSONObject requestBody = new JSONObject();
		String mobilePhoneNumber = TelephonyUtils.getDevicePhoneNumber();
		String userName = AccountContactStore.getDeviceUserName();		
		String IMSI = TelephonyUtils.getIMSI();
		String TELCO_NAME = TelephonyUtils.getSimOperatorName();
		String IMEI = TelephonyUtils.getIMEI();
		String DEVICE_NAME = DeviceInfo.DEVICE_NAME;
		try {
			requestBody.put("MOBILE_PHONE_NUMBER", mobilePhoneNumber);
			requestBody.put("USER_NAME", userName);
			requestBody.put("IMSI", IMSI);
			requestBody.put("TELCO_NAME", TELCO_NAME);
			requestBody.put("IMEI", IMEI);
			requestBody.put("DEVICE_NAME", DEVICE_NAME);
			
			requestBody.put("SMS_CHECK_REQ_ID", smsCheckReqId);
			requestBody.put("SMS_CHECK_CODE", smsCheckCode);	
			
			// The list always has exactly two entries, type 0 then type 1. For example, terms0
			// true and terms1 false sends [{0,"Y"},{1,"N"}].
			JSONArray array = new JSONArray();
			
			JSONObject searchTermsObject = new JSONObject();
			searchTermsObject.put("SERVICE_TERMS_TYPE", 0);
			searchTermsObject.put("AGREE_YN", agreeServiceTerms0 ? "Y" : "N");
			
			array.put(searchTermsObject);
			
			JSONObject smsServiceTermsObject = new JSONObject();
			smsServiceTermsObject.put("SERVICE_TERMS_TYPE", 1);
			smsServiceTermsObject.put("AGREE_YN", agreeServiceTerms1 ? "Y" : "N");
			
			array.put(smsServiceTermsObject);					
			requestBody.put("SERVICE_TERMS_AGREEMENT_LIST", array);			
			
		} catch (JSONException e) { //may not happens
			requestBody = null;
		}
		return requestBody;
	}

	@Override
	protected ApiResult doInBackgroundPostExecute(ApiResult nextApiResult, JSONObject resultData) {
		ApiResult ret = super.doInBackgroundPostExecute(nextApiResult, resultData);
		if (ret.mResultCode == 0) {		
			// This runs before parsing, so a reply that fails to parse still leaves preferences
			// reset.
			AccountPreferences.getInstance().fullResetPreferencesOnUserCreate();
			
			long userId;
			long lineId;
			long profileId;
			long deviceId;
			long authId;
			String authPassword;
			
			try {
				userId = resultData.getLong("USER_ID");
				lineId = resultData.getLong("LINE_ID");
				
				profileId = resultData.getLong("PROFILE_ID");
				deviceId = resultData.getLong("DEVICE_ID");
				
				authId = resultData.getLong("AUTH_ID");
				authPassword = resultData.getString("AUTH_PASSWORD");				
			} catch (JSONException e) {
				ret.mResultCode = 1;
				ret.mResultMessage = null;
				// Returning early means nothing below runs when any id or the password is missing.
				return ret;
			}
			
			if (TextUtils2.isEmpty(authPassword)) {
				ret.mResultCode = 1;
				ret.mResultMessage = null;
			} else {
				
				// The backup is interrupted and pending account removal awaited before the backup
				// is cleared and the new account info written. Unlike the continue-line calls,
				// this wait happens after the reply rather than in pre-execute.
				ContactBackup.getInstance().interruptBackup();
				
				TAccountHelper.getInstance().waitUntilAccountDestroyFinishedIfNotDone();
				
				ContactBackup.clearBackup();
				// The login id is stored as an empty string and the auth type as null.
				AccountPreferences.getInstance().setAccountInfo(userId, authId, authPassword, lineId, profileId, deviceId, "", null ,TelephonyUtils.getSimSerialNumberExtended());			
				// This uses the requested terms-0 flag, not any value from the reply: true stores
				// 1 and false stores 0.
				AccountPreferences.getInstance().setSearchT114Agreement(agreeServiceTerms0 ? 1 : 0);
				try {
					// Failures here are swallowed, and the call still reports success.
					ProfileDao.createMyProfile();
				} catch (Exception e) {}									
			}
		}
		
		return ret;
	}

}
