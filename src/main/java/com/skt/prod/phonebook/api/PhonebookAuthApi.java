/*
 * Async PhoneBook API base that uses the same server as PhonebookApi. It builds PhonebookApiProc
 * with omitAuthInfo set, while the retry logic and the user/device id checks still run.
 */
package com.skt.prod.phonebook.api;

import com.skt.prod.comm.lib.net.request.ApiAsyncTask;
import com.skt.prod.comm.lib.net.request.ApiResponse;
import com.skt.prod.phonebook.business.ServerConfig;

import org.json.JSONObject;

/**
 * 헤더에 인증 정보(AUTH_ID, ACCESS_TOKEN)를 넣지 않고 요청한다.
 *
 */
public abstract class PhonebookAuthApi extends ApiAsyncTask {
	private static String emptyValue = "";

	public PhonebookAuthApi(String baseUrl, String serviceName, String apiDomain, String api) {
		super(baseUrl, serviceName, apiDomain, api);
	}

	@Override
	protected final String getBaseServerUrl() {
		return ServerConfig.getPhoneBookBaseServer();
	}

	@Override
	protected final ApiResponse requestProdApiProc(JSONObject body) {
		// The trailing true is omitAuthInfo; no forced user id is given, so the stored user id is
		// still sent.
		return new PhonebookApiProc(mBaseUrl, mService, mApiDomain, mRequestApi, body, mCheckAuthEnable, mCheckRequestUserIdValidationEnable, mTimeout, true).request();
	}
}
