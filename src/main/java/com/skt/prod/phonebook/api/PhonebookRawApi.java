/*
 * Runnable-based API that sends the body through TokenAwareRequest instead of PhonebookApiProc. It
 * uses the base URL and timeout given to the constructor, not ServerConfig.
 */
package com.skt.prod.phonebook.api;

import com.skt.prod.comm.lib.net.request.ApiResponse;
import com.skt.prod.comm.lib.net.request.ApiRunnable;

import org.json.JSONObject;

public abstract class PhonebookRawApi extends ApiRunnable {
	public PhonebookRawApi(String baseUrl, int timeoutMilliSecond) {
		super(baseUrl, timeoutMilliSecond);
	}

	@Override
	protected final ApiResponse requestProdApiProc(JSONObject body) {
		return new TokenAwareRequest(mBaseUrl, body, mTimeout).request();
	}
}
