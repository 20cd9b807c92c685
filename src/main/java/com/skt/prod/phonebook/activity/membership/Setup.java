/*
 * Sends the device phone number and IMSI to membership setup. The reply is parsed into fields that
 * onSuccess(JSONObject) packs into a SetupInfo for the subclass. SETUP_TYPE is required; the
 * counts, login hint and dormant flag are optional and fall back to defaults. The setup type also
 * decides the flag stored through AccountPreferences.setSktUser, which is written only when
 * parsing gets that far.
 */
package com.skt.prod.phonebook.activity.membership;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.comm.lib.utils.TelephonyUtils;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.api.PhonebookApi;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class Setup extends PhonebookApi {
	private static String tag = "";

	private int setupType;
	private int groupCount;
	private int contactCount;
	private boolean loginNeeded;
	private String loginIdHint;
	private boolean dormantUser;

	public Setup() {
		super("membership", "Setup");

		setFreeAPI();
	} // Constructor

	@Override
	protected final JSONObject makeBody() {
		JSONObject jsonRequest = new JSONObject();
		try {
			String mobilePhoneNumber = TelephonyUtils.getDevicePhoneNumber();
			String imsi = TelephonyUtils.getIMSI();
			
			// If either value is empty, no body is built and null is returned, just as for a
			// JSONException.
			if (TextUtils2.isEmpty(mobilePhoneNumber) || TextUtils2.isEmpty(imsi)) {
				jsonRequest = null;
			} else {
				jsonRequest.put("MOBILE_PHONE_NUMBER", mobilePhoneNumber);
				jsonRequest.put("IMSI", imsi);
			}
		} catch (JSONException e) {
			jsonRequest = null;
		}
		return jsonRequest;
	}

    @Override
	protected final ApiResult doInBackgroundPostExecute(ApiResult result, JSONObject jsonResponse) {
		result = super.doInBackgroundPostExecute(result, jsonResponse);
		if (result.mResultCode == 0) {
			try {
				this.setupType = jsonResponse.getInt("SETUP_TYPE");

				// If GROUP_COUNT is missing, CONTACT_COUNT is not read either and stays -1.
				this.groupCount = -1;
				this.contactCount = -1;
				try {
					this.groupCount = jsonResponse.getInt("GROUP_COUNT");
					this.contactCount = jsonResponse.getInt("CONTACT_COUNT");
				} catch (Exception e) {
					// 파라메터 존재하지 않는 케이스가 있으므로. 무시. -1 값 리턴됨
				}

				this.loginIdHint = null;
				this.loginNeeded = false;

				try {
					// 로그인 관련 정보 파싱
					boolean namedYn = "Y".equals(jsonResponse.getString("NAMED_YN"));
					// The hint and login flag change only for NAMED_YN "Y". CONTINUE_MODE 1 gives
					// true and any other number gives false, so 2 gives false. If LOGIN_ID parses
					// but CONTINUE_MODE fails, the hint is kept and loginNeeded stays false.
					if (namedYn) {
						this.loginIdHint = jsonResponse.getString("LOGIN_ID");
						long continueMode = jsonResponse.getLong("CONTINUE_MODE");
						this.loginNeeded = continueMode == 1 ? true : false;
					}
				} catch (Exception e) {
					// 무시. loginNeeded 는 기본 false 로 설정됨
				}

				// SKT 사용자 구분
				boolean isSktUser = true;
				// Types 3, 5 and 6 give false; every other value, unknown ones included, gives
				// true. For example, setupType 4 stores true.
				switch (setupType) {
				case 3:
				case 5:
				case 6:
					isSktUser = false;
					break;
				default:
					isSktUser = true;
					break;
				}
				// optString does not throw on a missing key, so an absent DORMANT_YN simply yields
				// false.
				this.dormantUser = "Y".equals(jsonResponse.optString("DORMANT_YN")) ? true : false;

				AccountPreferences.getInstance().setSktUser(isSktUser);
			} catch (Exception | Error e) {
				// Error 도 JSON 오류로 처리
				result.mResultCode = 1;
				// A missing SETUP_TYPE ends up here, so setSktUser is not called and the result
				// becomes code 1.
				result.mResultMessage = null;
			}
		}
		return result;
	}

	@Override
	protected final void onSuccess(JSONObject object) {
		// Each call builds a fresh SetupInfo from the parsed fields. doingApiSetup is never set
		// here and stays false.
		SetupInfo info = new SetupInfo();
		info.setSetupType(setupType);
		info.setGroupCount(groupCount);
		info.setContactCount(contactCount);
		info.setLoginNeeded(loginNeeded);
		info.setLoginIdHint(loginIdHint);
		info.setDormantUser(dormantUser);
		
		onSuccess(info);
	}

	protected abstract void onSuccess(SetupInfo setupInfo);
}
