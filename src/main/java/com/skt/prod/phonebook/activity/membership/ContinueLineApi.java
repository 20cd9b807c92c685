/*
 * Continues an existing line for this device through the membership ContinueLine call and, on
 * success, rebuilds the local account from the server's reply. makeBody sends the device phone
 * number, IMSI, operator name, IMEI and device name. doInBackgroundPreExecute first blocks until
 * any pending account removal finishes. doInBackgroundPostExecute resets account preferences,
 * reads the ids, password and identity fields, records the search-terms agreement, then stores the
 * account as email, OAuth or anonymous and creates the local profile. A missing required field or
 * an empty AUTH_PASSWORD turns the result into code 1.
 */
package com.skt.prod.phonebook.activity.membership;

import com.skt.prod.comm.lib.calllog.DeviceInfo;
import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.comm.lib.utils.TelephonyUtils;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.account.TAccountHelper;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.common.AuthType2;
import com.skt.prod.phonebook.database.profile.ProfileDao;
import com.skt.prod.phonebook.api.PhonebookApi;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContinueLineApi extends PhonebookApi {

	public ContinueLineApi() {
		super("membership", "ContinueLine");
		setFreeAPI();
		
		mIsSingletonApi = true;
	}
	
	@Override
	protected final JSONObject makeBody() {
		JSONObject requestBody = new JSONObject();
		// Device values are read each time the body is built rather than at construction, so they
		// reflect the SIM present when the request is sent.
		String mobilePhoneNumber = TelephonyUtils.getDevicePhoneNumber();
		String IMSI = TelephonyUtils.getIMSI();
		String TELCO_NAME = TelephonyUtils.getSimOperatorName();
		String IMEI = TelephonyUtils.getIMEI();
		String DEVICE_NAME = DeviceInfo.DEVICE_NAME;
		try {
			requestBody.put("MOBILE_PHONE_NUMBER", mobilePhoneNumber);
			requestBody.put("IMSI", IMSI);
			requestBody.put("TELCO_NAME", TELCO_NAME);
			requestBody.put("IMEI", IMEI);
			requestBody.put("DEVICE_NAME", DEVICE_NAME);
		} catch (JSONException e) { //may not happens
			requestBody = null;
		}
		return requestBody;
	}
	
	@Override
	protected final ApiResult doInBackgroundPreExecute(ApiResult previousApiResult) {
		// 진행 중인 계정 삭제가 끝날 때까지 기다린다.
		TAccountHelper.getInstance().waitUntilAccountDestroyFinishedIfNotDone();
		
		// The wait comes before delegating to the base pre-execute step.
		return super.doInBackgroundPreExecute(previousApiResult);
	}
	
	@Override
	protected final ApiResult doInBackgroundPostExecute(ApiResult nextApiResult, JSONObject resultData) {
		ApiResult ret = super.doInBackgroundPostExecute(nextApiResult, resultData);
		
		if (ret.mResultCode == 0) {
			// Preferences are wiped before parsing, so a reply that later fails to parse still
			// leaves them reset.
			AccountPreferences.getInstance().fullResetPreferencesOnUserCreate();			
			
			long userId;
			long lineId;
			long profileId;
			long deviceId;
			long authId;
			String authPassword;
			String loginId;
			int oauthType;
			String oauthId;

			try {
				// Every getLong, getString and getInt in this block throws on a missing key. That
				// makes all nine fields plus CONTACT_ACCOUNT_NAME required, and any miss returns
				// code 1 before account info is stored.
				userId = resultData.getLong("USER_ID");
				lineId = resultData.getLong("LINE_ID");
				profileId = resultData.getLong("PROFILE_ID");
				deviceId = resultData.getLong("DEVICE_ID");
				authId = resultData.getLong("AUTH_ID");
				authPassword = resultData.getString("AUTH_PASSWORD");
				
				loginId = resultData.getString("LOGIN_ID");
				oauthType = resultData.getInt("OAUTH_TYPE");
				oauthId = resultData.getString("OAUTH_ID");
								
				// This method only sets the repository-change popup flag to true, when isTAccount
				// rejects the returned contact account name; it never clears it.
				if (!TAccountHelper.isTAccount(resultData.getString("CONTACT_ACCOUNT_NAME"))) {
					AccountPreferences.getInstance().setRepositoryChangePopupNecessary(true);
				}
				
				try {										
					// The agreement list is optional and parsed best-effort: any error inside is
					// swallowed, so a bad entry stops the loop without failing the call, and
					// entries processed before it keep their effect. Only SERVICE_TERMS_TYPE 0 is
					// used. For example, [{0,"Y"},{1,"N"}] stores agreement 1 and ignores the
					// second entry.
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
				ret.mResultCode = 1;
				ret.mResultMessage = null;
				return ret;
			}
			
			// A reply with an empty password counts as failure even though every key was present.
			if (TextUtils2.isEmpty(authPassword)) {
				ret.mResultCode = 1;
				ret.mResultMessage = null;
			} else {
				// Identity precedence: a non-empty LOGIN_ID is stored as EMAIL; otherwise a
				// non-empty OAUTH_ID is stored with the type mapped from OAUTH_TYPE; otherwise the
				// account is stored as ANONYMOUS.
				if (!TextUtils2.isEmpty(loginId)) {
					AccountPreferences.getInstance().setAccountInfo(userId, authId, authPassword, lineId, profileId, deviceId, loginId, AuthType2.EMAIL ,TelephonyUtils.getSimSerialNumberExtended());
				} else if (!TextUtils2.isEmpty(oauthId)) {
					AccountPreferences.getInstance().setAccountInfo(userId, authId, authPassword, lineId, profileId, deviceId, oauthId, AuthType2.getAuthType(oauthType) ,TelephonyUtils.getSimSerialNumberExtended());
				} else {
					// loginId, oauthId 둘 다 없으면 익명 계정으로 저장한다.
					AccountPreferences.getInstance().setAccountInfo(userId, authId, authPassword, lineId, profileId, deviceId, loginId, AuthType2.ANONYMOUS ,TelephonyUtils.getSimSerialNumberExtended());
				}
				
				AccountPreferences.getInstance().setStartedByContinueLineAPIForRestoreBackupedData(true);
				try {
					// Profile creation errors are swallowed, so the call still reports success if
					// this step fails.
					ProfileDao.createMyProfile();
				} catch (Exception e) {}									
			}
		}
		
		return ret;
	}
}
