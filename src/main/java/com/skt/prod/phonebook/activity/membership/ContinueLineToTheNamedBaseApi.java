/*
 * Shared request and reply handling for continuing a line under a named account after SMS
 * verification. makeBody sends the device identity, the device user name and the SMS check request
 * id and code, and subclasses extend both the body and the reply handling.
 * doInBackgroundPreExecute waits for any pending account removal. doInBackgroundPostExecute resets
 * preferences, parses the ids and password into fields, sets the restore and agreement flags,
 * stores account info without a login identity and creates the local profile.
 */
package com.skt.prod.phonebook.activity.membership;

import com.skt.prod.comm.lib.calllog.DeviceInfo;
import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.comm.lib.utils.TelephonyUtils;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.account.TAccountHelper;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.database.AccountContactStore;
import com.skt.prod.phonebook.database.profile.ProfileDao;
import com.skt.prod.phonebook.api.PhonebookApi;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContinueLineToTheNamedBaseApi extends PhonebookApi {
	/**
	 * Sent unchanged as SMS_CHECK_REQ_ID and SMS_CHECK_CODE.
	 */
	private long smsCheckReqId;
	private String smsCheckCode;
	
	protected ContinueLineToTheNamedBaseApi(long smsCheckReqId, String smsCheckCode, String apiName) {
		super("membership", apiName);		
		setFreeAPI();
		
		mIsSingletonApi = true;
		
		this.smsCheckReqId = smsCheckReqId;
		this.smsCheckCode = smsCheckCode;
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
		} catch (JSONException e) { //may not happens
			requestBody = null;
		}
		return requestBody;
	}
	
	@Override
	protected final ApiResult doInBackgroundPreExecute(ApiResult nextApiResult) {
		// 진행 중인 계정 삭제가 끝날 때까지 기다린다.
		TAccountHelper.getInstance().waitUntilAccountDestroyFinishedIfNotDone();
		
		return super.doInBackgroundPreExecute(nextApiResult);
	}
	
	/**
	 * Reply values are held in fields between parsing and storing. Each is reset to -1 or null at
	 * the start of a successful reply, so values from an earlier run are never stored.
	 */
	private long userId;
	private long lineId;
	private long profileId;
	private long deviceId;
	private long authId;
	private String authPassword;
	
	
	@Override
	protected ApiResult doInBackgroundPostExecute(ApiResult nextApiResult, JSONObject resultData) {
		ApiResult ret = super.doInBackgroundPostExecute(nextApiResult, resultData);
		
		// Preferences are wiped before parsing, so a reply that fails to parse still leaves them
		// reset.
		if (ret.mResultCode == 0) {		
			AccountPreferences.getInstance().fullResetPreferencesOnUserCreate();	
			userId = -1;
			lineId = -1;
	
			profileId = -1;
			deviceId = -1;
			
			authId = -1;
			authPassword = null;
			
			try {
				userId = resultData.getLong("USER_ID");
				lineId = resultData.getLong("LINE_ID");
				
				profileId = resultData.getLong("PROFILE_ID");
				deviceId = resultData.getLong("DEVICE_ID");
				
				authId = resultData.getLong("AUTH_ID");
				authPassword = resultData.getString("AUTH_PASSWORD");
				
				if (!TAccountHelper.isTAccount(resultData.getString("CONTACT_ACCOUNT_NAME"))) {
					AccountPreferences.getInstance().setRepositoryChangePopupNecessary(true);
				}
				
				// Only the exact string "Y" enables restore; any other value stores false. A
				// missing ACTIVE_CONTINUE_YN throws and fails the call.
				boolean activeContinue = "Y".equals(resultData.getString("ACTIVE_CONTINUE_YN"));
				AccountPreferences.getInstance().setStartedByContinueLineAPIForRestoreBackupedData(activeContinue);
				
				try {										
					// The agreement list is optional and parsed best-effort, with errors
					// swallowed. Only type 0 updates the search agreement: "Y" stores 1 and any
					// other value stores 0.
					JSONArray array = resultData.optJSONArray("SERVICE_TERMS_AGREEMENT_LIST");
					if (array != null) {
						for (int i = 0; i < array.length(); i++) {
							JSONObject currentItem = (JSONObject) array.getJSONObject(i);
							int type = currentItem.getInt("SERVICE_TERMS_TYPE");
							String agree = currentItem.getString("AGREE_YN");
							switch (type) {		
							case 0:			
								if (TextUtils2.isSame(agree, "Y")) {
									AccountPreferences.getInstance().setSearchT114Agreement(1);
								} else {
									AccountPreferences.getInstance().setSearchT114Agreement(0);
								}

								break;
							default:
								break;
							} 									
						}	
						
					}
				} catch (Exception e) {}				
			} catch (JSONException e) {
				// This catch does not return, so the empty-password check below still runs. The
				// result is code 1 either way.
				ret.mResultCode = 1;
				ret.mResultMessage = null;
			}
			
			// An unparsed or empty AUTH_PASSWORD fails the call even when every other key parsed.
			if (TextUtils2.isEmpty(authPassword)) {
				ret.mResultCode = 1;
				ret.mResultMessage = null;
			}
		}
		
		if (ret.mResultCode == 0) {			
			// Login id and auth type are passed as null here; the subclasses supply them
			// afterwards in their own doInBackgroundPostExecute.
			AccountPreferences.getInstance().setAccountInfo(userId, authId, authPassword, lineId, profileId, deviceId, null, null ,TelephonyUtils.getSimSerialNumberExtended());	
			try {
				// Profile creation failures are ignored and do not change the result.
				ProfileDao.createMyProfile();
			} catch (Exception e) {}					
		}
		
		return ret;
	}

}
