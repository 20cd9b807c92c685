/*
 * Sends a membership request that binds this device to an existing user and line, proven by an SMS
 * check request ID and code, and on success rebuilds the stored account from the response.
 * makeBody sends the constructor values plus the device identifier and name.
 * doInBackgroundPreExecute first waits for any pending account removal to finish.
 * doInBackgroundPostExecute then parses the returned IDs and credentials into AccountPreferences
 * and creates the local profile. The constructor is protected, so requests come through subclasses
 * that supply the API name.
 */
package com.skt.prod.phonebook.activity.membership;

import com.skt.prod.comm.lib.calllog.DeviceInfo;
import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.comm.lib.utils.TelephonyUtils;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.account.TAccountHelper;
import com.skt.prod.phonebook.api.PhonebookApi;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.database.profile.ProfileDao;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateDeviceToLine extends PhonebookApi {
	private static String sTag = "";

	private long userId;
	private long lineId;
	private long smsCheckReqId;
	private String smsCheckCode;

	protected CreateDeviceToLine( long userId, long lineId, long smsCheckReqId, String  smsCheckCode, String API_NAME ){
		super( "membership", API_NAME );
		setFreeAPI();
		mIsSingletonApi = true;

		this.userId = userId;
		this.lineId = lineId;
		this.smsCheckReqId = smsCheckReqId;
		this.smsCheckCode = smsCheckCode;
	}
	
	@Override
	protected JSONObject makeBody(  ){
		JSONObject body = new JSONObject();
		try {
			String deviceUid = TelephonyUtils.getIMEI();
			String deviceName = DeviceInfo.DEVICE_NAME;
			
			body.put( "USER_ID", userId );
			body.put( "LINE_ID", lineId );
			body.put( "SMS_CHECK_REQ_ID", smsCheckReqId );
			body.put( "SMS_CHECK_CODE", smsCheckCode );
			body.put( "IMEI", deviceUid );
			body.put( "DEVICE_NAME", deviceName );
		}catch( JSONException e ){
		}
		return body;
	}

	@Override
	protected final ApiResult doInBackgroundPreExecute( ApiResult result ){
		// 계정 삭제하는 작업끝날때까지 기다림
		TAccountHelper.getInstance().waitUntilAccountDestroyFinishedIfNotDone();
		// Waiting first means the base pre-step only runs after that account removal has finished.
		return super.doInBackgroundPreExecute( result );
	}

	@Override
	protected ApiResult doInBackgroundPostExecute( ApiResult result, JSONObject response ){
		result = super.doInBackgroundPostExecute(result, response);
		if( result.mResultCode == 0 ){
			// The reset happens as soon as the code is 0, before any key is read, so a response
			// missing a key still leaves the preferences reset even though the result becomes code
			// 1.
			AccountPreferences.getInstance().fullResetPreferencesOnUserCreate();
			// 필요한 값을 뽑아옴
			// userId, lineId, profileId, deviceId, authId, authPassword, TAccountName
			long userId, lineId, profileId, deviceId, authId;
			String authPassword;
			try{
				// Each getLong/getString key here is required: a missing or mistyped USER_ID,
				// LINE_ID, PROFILE_ID, DEVICE_ID, AUTH_ID, AUTH_PASSWORD, CONTACT_ACCOUNT_NAME or
				// ACTIVE_CONTINUE_YN ends in code 1 with no account info written.
				userId = response.getLong( "USER_ID" );
				lineId = response.getLong( "LINE_ID" );
				profileId = response.getLong( "PROFILE_ID" );
				deviceId = response.getLong( "DEVICE_ID" );
				authId = response.getLong( "AUTH_ID" );
				authPassword = response.getString( "AUTH_PASSWORD" );

				String taccountName = response.getString( "CONTACT_ACCOUNT_NAME" );
				if( TAccountHelper.isTAccount( taccountName ) == false ){
					AccountPreferences.getInstance().setRepositoryChangePopupNecessary(true);
				}
				
				// 이어서 사용하기의 API 호출인지
				boolean isActiveContinue = "Y".equals( response.getString( "ACTIVE_CONTINUE_YN" ) );
				AccountPreferences.getInstance().setStartedByContinueLineAPIForRestoreBackupedData( isActiveContinue );

				try {
					// The terms list is optional and parsed in its own try, so a missing list or a
					// bad entry never changes the result code; entries before a bad one are
					// already applied.
					JSONArray ar = response.optJSONArray("SERVICE_TERMS_AGREEMENT_LIST");
					if( ar!=null ) {
						for (int idx = 0; idx < ar.length(); idx++) {
							JSONObject obj = ar.getJSONObject(idx);
							int termsType = obj.getInt("SERVICE_TERMS_TYPE");
							String agreeYN = obj.getString("AGREE_YN");
							// Only terms type 0 is mapped: AGREE_YN "Y" stores 1 and any other
							// value stores 0; other types are skipped.
							switch (termsType) {
								case 0:
									if (TextUtils2.isSame(agreeYN, "Y")) {
										AccountPreferences.getInstance().setSearchT114Agreement(1);
									} else {
										AccountPreferences.getInstance().setSearchT114Agreement(0);
									}
									break;
							}
						}
					}
				}catch( Exception e ){
				}

			}catch( JSONException e ){
				result.mResultCode = 1;
				result.mResultMessage = null;
				return result;
			}

			// An empty AUTH_PASSWORD counts as a failed response even when every key was present,
			// and nothing is stored.
			if( TextUtils2.isEmpty( authPassword ) ){
				result.mResultCode = 1;
				result.mResultMessage = null;
			}else{
				// 기존 AccountPreferences 프로파일에 셋팅함
				AccountPreferences.getInstance().setAccountInfo(
						userId, authId, authPassword, lineId, profileId, deviceId,
						null, null, TelephonyUtils.getSimSerialNumberExtended());
				// Runs only after the account info is stored; any exception it throws is ignored
				// and the result code stays 0.
				try {
					ProfileDao.createMyProfile();
				}catch( Exception e ){
				}
			}
			
		}
		return result;
	}

}
