/*
 * Base class for PhoneBook-service async API tasks. It fixes the server to ServerConfig's
 * PhoneBook base and sends every request through PhonebookApiProc with the full auth header, so
 * refresh, retry and id checks apply to all subclasses.
 */
package com.skt.prod.phonebook.api;

import com.skt.prod.comm.lib.net.request.ApiAsyncTask;
import com.skt.prod.comm.lib.net.request.ApiResponse;
import com.skt.prod.phonebook.business.ServerConfig;

import org.json.JSONObject;

/**
 * PhonebookApi에서 자식 클래스 용 공통 설정을 정의한다.<br>
 * 요청은 PhonebookApiProc를 통해 수행한다.<br>
 *
 */
public abstract class PhonebookApi extends ApiAsyncTask {
	private static String emptyValue = "";

	public PhonebookApi(String baseUrl, String serviceName, String apiDomain, String api, int timeoutMilliSecond) {
		super(baseUrl, serviceName, apiDomain, api, timeoutMilliSecond);
	}
	
	public PhonebookApi(String baseUrl, String serviceName, String apiDomain, String api) {
		super(baseUrl, serviceName, apiDomain, api);
	}
	
	public PhonebookApi(String serviceName, String apiDomain, String api) {
		super(serviceName, apiDomain, api);
	}

	public PhonebookApi(String apiDomain, String api) {
		// The service name defaults to "PhoneBook" when only the domain and API are given.
		super("PhoneBook", apiDomain, api);
	}

	@Override
	protected final String getBaseServerUrl() {
		return ServerConfig.getPhoneBookBaseServer(); 
	}
	
	@Override
	protected final ApiResponse requestProdApiProc(JSONObject body) {
		// The base task's user-id validation flag becomes requireSameUser. No forced user id is
		// passed, so the stored user id goes in the header.
		return new PhonebookApiProc(mBaseUrl, mService, mApiDomain, mRequestApi, body, mCheckAuthEnable, mCheckRequestUserIdValidationEnable, mTimeout).request();
	}
}
