/*
 * Base for ApiTask-based PhoneBook calls. It fixes the server to ServerConfig's PhoneBook base and
 * routes requests through PhonebookApiProc with the full auth header. Unlike PhonebookApi,
 * requestProdApiProc is not final, so subclasses may replace it.
 */
package com.skt.prod.phonebook.api;

import com.skt.prod.comm.lib.net.request.ApiResponse;
import com.skt.prod.comm.lib.net.request.ApiTask;
import com.skt.prod.phonebook.business.ServerConfig;

import org.json.JSONObject;

/**
 * PhonebookBaseApi에서 자식 클래스 용 공통 설정을 정의한다.
 * 요청은 PhonebookApiProc를 통해 수행한다.
 *  
 */
public abstract class PhonebookBaseApi extends ApiTask {

	public PhonebookBaseApi(String service, String apiDomain, String api) {
		super(service, apiDomain, api);
	}
	
	public PhonebookBaseApi(String baseUrl, String service, String apiDomain, String api) {
		super(baseUrl, service, apiDomain, api);
	}
	
	public PhonebookBaseApi(String apiDomain, String api) {
		// These constructors default the service name to "PhoneBook"; the timeout variant hands
		// timeoutMilliSecond on to ApiTask.
		super("PhoneBook", apiDomain, api);
	}

	public PhonebookBaseApi(String apiDomain, String api, int timeoutMilliSecond) {
		super("PhoneBook", apiDomain, api, timeoutMilliSecond);
	}

	@Override
	protected final String getBaseServerUrl() {
		return ServerConfig.getPhoneBookBaseServer(); 
	}
	
	@Override
	protected ApiResponse requestProdApiProc(JSONObject body) {
		return new PhonebookApiProc(mBaseUrl, mService, mApiDomain, mRequestApi, body, mCheckAuthEnable, mCheckRequestUserIdValidationEnable, mTimeout).request();
	}
}
