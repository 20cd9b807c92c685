/*
 * Wraps a JSON body in a HEADER/BODY envelope that carries auth, device and client info, sends it
 * through BaseApiRequest, and maps certain result codes. request() returns 99 at once when
 * offline. On 11018 it refreshes login info and tries again, at most twice in total. It counts
 * 16002/16003 responses through AuthManager and turns a count above 20 into 900.
 * makeQualifiedMsgWithHeader picks mRequestUserId, and request() later compares that value against
 * the stored user. The other overrides give BaseApiRequest its token refresh, server-unavailable
 * dialog, auth reset and shared HTTP client.
 */
package com.skt.prod.phonebook.api;

import com.skt.prod.comm.lib.calllog.DeviceInfo;
import com.skt.prod.comm.lib.net.request.ApiResponse;
import com.skt.prod.comm.lib.net.request.BaseApiRequest;
import com.skt.prod.comm.lib.net.http.HttpClientWrapper;
import com.skt.prod.comm.lib.utils.DateUtils;
import com.skt.prod.comm.lib.utils.TelephonyUtils;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.api2.ApiClient;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.business.PhonebookStatLogger;
import com.skt.prod.phonebook.business.event.AppVersion;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <b>PhonebookApiProc</b>
 *   API 요청을 수행하는 클래스이다.
 *   요청 메시지에 HEADER (AUTH_ID, ACCESS_TOKEN, DEVICE_ID, USER_ID, APP_ID, CLIENT_VER 등)를 추가한다.
 *   만료된 Access Token 값을 갱신한다.
 * 
 */

public final class PhonebookApiProc extends BaseApiRequest {
	private static String emptyValue = "";
	
	/**
	 * -1 means take the user id from AccountPreferences; any other value is sent as USER_ID in its
	 * place.
	 */
	private long forcedUserId = -1;
	/**
	 * When true, a success (code 0) becomes 113 if the stored user id no longer equals the id the
	 * request was sent for.
	 */
	private boolean requireSameUser = false;
	/**
	 * When true, AUTH_ID and ACCESS_TOKEN are left out of the header; the id and token checks in
	 * makeQualifiedMsgWithHeader still run.
	 */
	private boolean omitAuthInfo = false;
	
	public PhonebookApiProc(String baseUrl, String serviceName, String apiDomain, String requestApi, JSONObject message, boolean checkAuthEnable, boolean requireSameUser, int timeoutMilliSecond) {
		super(baseUrl, serviceName, apiDomain, requestApi, message, checkAuthEnable, timeoutMilliSecond);
		this.requireSameUser = requireSameUser;
	}
	
	public PhonebookApiProc(String baseUrl, String serviceName, String apiDomain, String requestApi, JSONObject request, boolean checkAuthEnable, boolean requireSameUser, long requestUserId, int timeoutMilliSecond) {
		super(baseUrl, serviceName, apiDomain, requestApi, request, checkAuthEnable, timeoutMilliSecond);
		this.requireSameUser = requireSameUser;
		this.forcedUserId = requestUserId;
	}
	
	public PhonebookApiProc(String baseUrl, String serviceName, String apiDomain, String requestApi, JSONObject message, boolean checkAuthEnable, boolean requireSameUser, int timeoutMilliSecond, boolean omitAuthInfo) {
		this(baseUrl, serviceName, apiDomain, requestApi, message, checkAuthEnable, requireSameUser, timeoutMilliSecond);
		this.omitAuthInfo = omitAuthInfo;
	}
	
	public PhonebookApiProc(String baseUrl, String serviceName, String apiDomain, String requestApi, JSONObject request, boolean checkAuthEnable, boolean requireSameUser, long requestUserId, int timeoutMilliSecond, boolean omitAuthInfo) {
		this(baseUrl, serviceName, apiDomain, requestApi, request, checkAuthEnable, requireSameUser, requestUserId, timeoutMilliSecond);
		this.omitAuthInfo = omitAuthInfo;
	}

	@Override
	public final ApiResponse request() {
		if(!TelephonyUtils.isAnyNetworkAvailable()) {
			// No request is sent at all; the caller gets 99 with a null message.
			mResponse.mResultCode = 99;
			mResponse.mResultMessage = null;
			return mResponse;
		}

		// 로그인 정보 갱신 후 한 번 더 요청할 수 있다.
		for(int i=0; i<2; i++) {
			// There are at most two passes. If the second pass also returns 11018 and the refresh
			// succeeds, continue ends the loop, and that 11018 response is returned unchanged.
			super.request();

			if(mResponse.mResultCode==11018) {
				if(AuthManager.refreshLoginInfo(mRequestUserId, "PhonebookApiProc::request : api - " + mRequestApi + " / authId - " + AccountPreferences.getInstance().getAuthId() + " / resultCode - " + mResponse.mResultCode)) {
					continue;
				} else {
					// A failed login refresh becomes 100 with no message, and no retry is made.
					mResponse.mResultCode = 100;
					mResponse.mResultMessage = null;
					return mResponse;
				}
			} else if(mResponse.mResultCode==16003 || mResponse.mResultCode==16002) {
				// The count is kept by AuthManager across requests and reset by any other
				// response. For example, the 21st wrong-token response in a row gives 900; up to
				// 20, the original code is returned.
				int wrongAccessTokenCount = AuthManager.increaseWrongAccessTokenCount();
				if(wrongAccessTokenCount > 20) {
					mResponse.mResultCode = 900;
					mResponse.mResultMessage = null;
					return mResponse;
				}
				break;
			} else if(mResponse.mResultCode == 0) {
				// mRequestUserId was set while building the header, so a user switch during the
				// call is reported as 113.
				if(requireSameUser && mRequestUserId!=AccountPreferences.getInstance().getUserId()) {
					mResponse.mResultCode = 113;
					mResponse.mResultMessage = null;
					return mResponse;
				} 
				AuthManager.resetWrongAccessTokenCount();
				break;
			} else {
				AuthManager.resetWrongAccessTokenCount();
				break;
			}
		}
		
		return mResponse;
	}
	
	@Override
	protected final JSONObject makeQualifiedMsgWithHeader(JSONObject message) {
		JSONObject result = null;
		JSONObject msgToServer = new JSONObject();
		JSONObject msgHeader = new JSONObject();
		AccountPreferences accPref = AccountPreferences.getInstance();
		String accessToken = accPref.getAccessToken();
		long authId = accPref.getAuthId();
		long deviceId = accPref.getDeviceId();
		
		if(forcedUserId!=-1) {
			mRequestUserId = forcedUserId;
		} else {
			mRequestUserId = accPref.getUserId();
		}
		
		try {
			// With auth checking on, a missing auth, user or device id (-1) aborts with a null
			// message.
			if(mCheckAuthEnable==true && (authId==-1 || mRequestUserId==-1 || deviceId==-1)) {
				return result;
			}

			// An empty or expired token is refreshed once, then read again from preferences. Only
			// an empty token after that aborts.
			if(mCheckAuthEnable==true && (TextUtils2.isEmpty(accessToken) || AccountPreferences.getInstance().getAccessTokenExpireTime() < DateUtils.getCurrentTimeMilliSecond())) {
				AuthManager.refreshAccessToken();
				accessToken = accPref.getAccessToken();
				if(TextUtils2.isEmpty(accessToken)) {
					return result;
				}
			}
			
			try {
				// USER_ID in the body is optional: a missing key throws JSONException, which is
				// swallowed and skips the check. A mismatch counts only when auth checking is on;
				// for example a forced id of 5 with a body USER_ID of 7 logs a stat and returns
				// null.
				long userId = message.getLong("USER_ID");
				if(mCheckAuthEnable==true && userId != mRequestUserId) {
					StringBuffer statLog = new StringBuffer();
					statLog.append("PhonebookApiProc::makeQualifiedMsgWithHeader");
					statLog.append(" - ");
					statLog.append("api : [");
					statLog.append(mRequestApi);
					statLog.append("]");
					statLog.append(", ");
					statLog.append("userId : [");
					statLog.append(mRequestUserId);
					statLog.append("]");
					statLog.append(", ");
					statLog.append("bodyUserId : [");
					statLog.append(userId);
					statLog.append("]");
					PhonebookStatLogger.getInstance().sendStatLog("20_USER_ID_MISMATCH_IN_BODY", statLog.toString());
					return result;
				}
			} catch (JSONException e) {
				;
			}

			// DEVICE_ID
			try {
				// This check runs whether or not auth checking is on. With no stored device (-1),
				// a body DEVICE_ID of 3 mismatches, and the message becomes null.
				long requestDeviceId = message.getLong("DEVICE_ID");
				if(requestDeviceId!=deviceId) {
					StringBuffer statLog = new StringBuffer();
					statLog.append("PhonebookApiProc::makeQualifiedMsgWithHeader");
					statLog.append(" - ");
					statLog.append("api : [");
					statLog.append(mRequestApi);
					statLog.append("]");
					statLog.append(", ");
					statLog.append("deviceId : [");
					statLog.append(deviceId);
					statLog.append("]");
					statLog.append(", ");
					statLog.append("bodyDeviceid : [");
					statLog.append(requestDeviceId);
					statLog.append("]");
					PhonebookStatLogger.getInstance().sendStatLog("21_DEVICE_ID_MISMATCH_IN_BODY", statLog.toString());
					return result;
				}
			} catch (JSONException e) {
				;
			}
				
			if (!omitAuthInfo) {
				msgHeader.put("AUTH_ID", authId);
				msgHeader.put("ACCESS_TOKEN", accessToken);
			}
			msgHeader.put("DEVICE_ID", deviceId);
			msgHeader.put("USER_ID", mRequestUserId);

			msgHeader.put("OPERATOR_NAME", DeviceInfo.getInstance().getOperatorName());
			msgHeader.put("LANGUAGE", DeviceInfo.getInstance().getLanguage());
			msgHeader.put("CLIENT_VER",  AppVersion.current().getVersionInfo());
			msgHeader.put("APP_ID", "phonebook");
			msgHeader.put("CLIENT_SERVICE_CD", "phonebook");
			msgHeader.put("SERVICE", mServiceName);
			msgHeader.put("DOMAIN", mApiDomain);
			msgHeader.put("API", mRequestApi);
			
			// The caller's body is put in unchanged under BODY, next to the built header.
			msgToServer.put("HEADER", msgHeader);
			msgToServer.put("BODY", message);
			
			result = msgToServer;
		} catch(JSONException e) {
			// Any JSON failure while building the header gives null, just as a failed check does.
			result = null;
		}
			
		return result;
	}

	@Override
	protected final boolean refreshAccessToken() {
		return AuthManager.refreshAccessToken();
	}

	@Override
	protected final void handleServerUnavailableError(String api, String apiDomain, String serverMessage) {
		// Passes false, so DestroyProfileConnection does not count as handled on this path.
		ApiErrorHandler.handleServerUnavailableError(api, apiDomain, serverMessage, false);
	}

	@Override
	protected final void resetAuthInfo(JSONObject authMsg, int code) {
		// Auth info is reset only when checkValidUserId accepts the response's auth message;
		// "03_API" is the tag passed along with the API name and code.
		if(AuthManager.checkValidUserId(authMsg)) {
			AuthManager.resetAuthInfo(mRequestApi, code, "03_API");
		}
	}

	@Override
	protected final HttpClientWrapper getHttpClient() {
		// Every request uses the single HTTP client held by the ApiClient instance.
		return ApiClient.getInstance().getHttpClient();
	}
}
