/*
 * Synchronous counterpart of ApiAsyncTask: run performs the whole API call on the current thread,
 * then calls the success or failure callback on that same thread. The steps match: optional claim
 * of the shared singleton flag, doInBackgroundPreExecute, makeBody, requestProdApiProc,
 * doInBackgroundPostExecute, then release of the flag. The callbacks run after the flag is
 * released, so a callback can start another singleton call.
 */
package com.skt.prod.comm.lib.net.request;

import org.json.JSONObject;

public abstract class ApiTask implements Runnable {
	@SuppressWarnings("unused")
	private static String sEmptyString = "";
	public boolean mCheckAuthEnable;
	public boolean mCheckRequestUserIdValidationEnable;
	public boolean mIsSingletonApi;
	public ApiResponse mResponse;
	public String mService;
	public String mRequestApi;
	public String mApiDomain;
	public String mBaseUrl;
	public int mTimeout;

	public ApiTask(String baseUrl, String service, String apiDomain, String requestApi) {
		mBaseUrl = baseUrl;
		mCheckAuthEnable = true;
		mCheckRequestUserIdValidationEnable = false;
		mIsSingletonApi = false;
		mService = service;
		mApiDomain = apiDomain;
		mRequestApi = requestApi;
		mTimeout = 0;
	}

	public ApiTask(String service, String apiDomain, String requestApi, int timeout) {
		mBaseUrl = getBaseServerUrl();
		mCheckAuthEnable = true;
		mCheckRequestUserIdValidationEnable = false;
		mIsSingletonApi = false;
		mService = service;
		mApiDomain = apiDomain;
		mRequestApi = requestApi;
		mTimeout = timeout;
	}

	public ApiTask(String service, String apiDomain, String requestApi) {
		mBaseUrl = getBaseServerUrl();
		mCheckAuthEnable = true;
		mCheckRequestUserIdValidationEnable = false;
		mIsSingletonApi = false;
		mService = service;
		mApiDomain = apiDomain;
		mRequestApi = requestApi;
		mTimeout = 0;
	}
	
	public final void setDisableCheckAuth() {
		mCheckAuthEnable = false;
	}

	public final void setSingletonApi() {
		mIsSingletonApi = true;
	}
	
	protected ApiResult doInBackgroundPreExecute(ApiResult result) {
		return result;
	}

	public void run() {
		JSONObject requestResult = null;
		ApiResult finalResult = new ApiResult(0, null);
		try
		{
			if (mIsSingletonApi) {
				// A held flag gives 102 and skips makeBody and the request, but both hooks still
				// see that result.
				if (!ApiResponseHelper.setProcessingSingletoneApi()) {
					finalResult.mResultCode = 102;
					finalResult.mResultMessage = null;
				}
			}

			finalResult = doInBackgroundPreExecute(finalResult);

			if (finalResult.mResultCode == 0) {
				JSONObject body = makeBody();
				if (body != null) {
					mResponse = requestProdApiProc(body);
					finalResult.mResultCode = mResponse.mResultCode;
					finalResult.mResultMessage= mResponse.mResultMessage;
					requestResult =	mResponse.mResultBody;
				} else {
					finalResult.mResultCode = 111;
					finalResult.mResultMessage = null;
				}
			}
			
			finalResult = doInBackgroundPostExecute(finalResult, requestResult);
		}
		finally
		{
			// Releases only a flag this task set, because 102 means another call holds it.
			if (mIsSingletonApi && finalResult.mResultCode != 102) {
				ApiResponseHelper.clearProcessingSingletoneApi();
			}
		}

		// The code left by doInBackgroundPostExecute picks the callback. On success the body is
		// the BODY from mResponse, or null if no request was sent.
		if (finalResult.mResultCode == 0) {
			onSuccessInBackground(requestResult);
		} else {
			notifyFailureInBackground(finalResult);
		}
	}

	protected ApiResult doInBackgroundPostExecute(ApiResult result, JSONObject requestResult) {
		return result;
	}
	
	protected void onSuccessInBackground(JSONObject body) {
		
	}
	
	/**
	 * Public, so code outside run can report a failure through the same onFailureInBackground
	 * path.
	 */
	public void notifyFailureInBackground(ApiResult result) {
		onFailureInBackground(result);
	}

	protected void onFailureInBackground(ApiResult result) {
		
	}

	public String getService() {
		return mService;
	}

	public String getApiDomain() {
		return mApiDomain;
	}

	public String getRequestApi() {
		return mRequestApi;
	}
	
	protected abstract JSONObject makeBody();
	
	protected abstract String getBaseServerUrl();
	
	protected abstract ApiResponse requestProdApiProc(JSONObject body);
}
