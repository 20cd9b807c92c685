/*
 * Builds the JSON body that posts one stat log to the stat server's ReportClientInfo endpoint.
 * PhonebookStatLogger creates it with an already prefixed category and the log's name-value pairs.
 * makeRequestMsg wraps these in a PAYLOAD made of an account header, device info, body and
 * timestamp, and signs it with a double-MD5 KEY. It returns null when the category is empty or any
 * step throws.
 */
package com.skt.prod.phonebook.business;

import com.skt.prod.comm.lib.calllog.DeviceInfo;
import com.skt.prod.comm.lib.utils.DateUtils;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.business.event.AppVersion;
import com.skt.prod.phonebook.api.PhonebookRawApi;
import com.skt.prod.phonebook.util.PhoneBookUtils;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stat 로그를 ReportClientInfo API로 전송하는 요청
 */
final class ReportClientInfoRequest extends PhonebookRawApi {
	private String category = null;
	private ArrayList<NameValuePair> params = null;

	final PhonebookStatLogger statLogger;
	
	protected ReportClientInfoRequest(PhonebookStatLogger statLogger, String category, ArrayList<NameValuePair> params, int reserved) {
		super(ServerConfig.getStatBaseServer() + "ReportClientInfo", reserved);
		this.statLogger = statLogger;
		this.category = category;
		this.params = params;
	}

	@Override
	public final JSONObject makeRequestMsg() {
		JSONObject requestMsg = new JSONObject();
		try {
			if (TextUtils2.isEmpty(category)) {
				requestMsg = null;
			} else {
				JSONObject payload = new JSONObject();

				// One timestamp is used for both EXTRA_DEVICE_INFO and CREATE_YMDT, so the two
				// fields always agree.
				String currentTimeStamp = DateUtils.getISO8601TimeStamp(0L, false);
				// (1) HEADER 필드에 대한 처리
				JSONObject header = new JSONObject();
				{
					AccountPreferences acctSettings = AccountPreferences.getInstance();
					header.put("AUTH_ID", acctSettings.getAuthId());
					header.put("ACCESS_TOKEN", acctSettings.getAccessToken());
					header.put("DEVICE_ID", acctSettings.getDeviceId());
					header.put("USER_ID", acctSettings.getUserId());
					header.put("OPERATOR_NAME", DeviceInfo.getInstance().getOperatorName());
					header.put("LANGUAGE", DeviceInfo.getInstance().getLanguage());
					header.put("CLIENT_VER", AppVersion.current().getVersionInfo());
					header.put("APP_ID", "phonebook");
				}
				payload.put("HEADER", header);

				// (2) EXTRA_DEVICE_INFO 필드에 대한 처리
				payload.put("EXTRA_DEVICE_INFO", PhoneBookUtils.getDeviceInfo(currentTimeStamp).toJSONObject());

				//  (3) BODY 필드 값 생성.
				JSONObject body = new JSONObject();
				if (params != null)
					for (NameValuePair param : params) {
						// Slashes in values become bars, so "a/b" is sent as "a|b". A null value
						// throws here, and the catch below turns the whole request into null.
						body.put(param.getName(), param.getValue().replace("/", "|"));
					}
				payload.put("BODY", body);

				// (4) CREATE_YMDT 필드 값 생성.
				payload.put("CREATE_YMDT", currentTimeStamp);

				// (5) KEY 필드 처리
				String keyValue = PhoneBookUtils.getMD5HexString(PhoneBookUtils.getMD5HexString(payload.toString()) + "/" + category + "/phonebook");
				if (TextUtils2.isEmpty(keyValue)) {
					requestMsg = null;
				} else {
					requestMsg.put("APP_ID", "phonebook");
					requestMsg.put("CATEGORY", category);
					requestMsg.put("KEY",  keyValue);
					requestMsg.put("PAYLOAD", payload);
				}
			}
		} catch (JSONException e) {
			requestMsg = null;
		} catch (Exception e) {
			requestMsg = null;
		}
		return requestMsg;
	}
}
