/*
 * Runs one API call on a background thread and reports the outcome through overridable callbacks.
 * doInBackground calls executeRequest. executeRequest may first claim the shared singleton flag in
 * ApiResponseHelper, then lets doInBackgroundPreExecute adjust the starting result. It then builds
 * the body with makeBody, sends it through requestProdApiProc, keeps the reply in mResponse and
 * passes the outcome to doInBackgroundPostExecute. onPostExecute then sends result code 0 to
 * onSuccess and any other code to onFailure. setSingletonApi only has an effect if it is called
 * before executeRequest runs.
 */
package com.skt.prod.comm.lib.net.request;

import com.skt.prod.comm.lib.common.SafeAsyncTask;

import org.json.JSONObject;

public abstract class ApiAsyncTask extends SafeAsyncTask {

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

	@Override
	protected Object doInBackground(Object[] params) {
		return executeRequest();
	}

	@Override
	public void onPostExecute(Object result) {
		// doInBackground returns the ApiResult built by executeRequest, so this cast matches it
		// and forwards to the typed overload below.
		onPostExecute((ApiResult)result);
	}

	public ApiAsyncTask(String baseUrl, String service, String apiDomain, String requestApi, int timeout) {
		mBaseUrl = baseUrl;
		mCheckAuthEnable = true;
		mCheckRequestUserIdValidationEnable = false;
		mIsSingletonApi = false;
		mService = service;
		mApiDomain = apiDomain;
		mRequestApi = requestApi;
		mTimeout = timeout;
	}

	public ApiAsyncTask(String baseUrl, String service, String apiDomain, String requestApi) {
		mBaseUrl = baseUrl;
		mCheckAuthEnable = true;
		mCheckRequestUserIdValidationEnable = false;
		mIsSingletonApi = false;
		mService = service;
		mApiDomain = apiDomain;
		mRequestApi = requestApi;
		mTimeout = 0;
	}

	public ApiAsyncTask(String service, String apiDomain, String requestApi) {
		mBaseUrl = getBaseServerUrl();
		mCheckAuthEnable = true;
		mCheckRequestUserIdValidationEnable = false;
		mIsSingletonApi = false;
		mService = service;
		mApiDomain = apiDomain;
		mRequestApi = requestApi;
		mTimeout = 0;
	}

	public final void setFreeAPI() {
		mCheckAuthEnable = false;
	}

	public final void setSingletonApi() {
		mIsSingletonApi = true;
	}

	@Override
	protected void onPreExecute() {
	}

	protected ApiResult doInBackgroundPreExecute(ApiResult result) {
		return result;
	}

	private ApiResult executeRequest() {
		JSONObject requestResult = null;
		ApiResult finalResult = new ApiResult(0, null);
		try
		{
			if (mIsSingletonApi) {
				// If another singleton call already holds the shared flag, the result becomes 102.
				// That skips makeBody and the request, but both hooks still receive the result.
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
					// When makeBody returns null nothing is sent, and code 111 goes on to
					// doInBackgroundPostExecute and then to onFailure unless a hook changes it.
					finalResult.mResultCode = 111;
					finalResult.mResultMessage = null;
				}
			}

			finalResult = doInBackgroundPostExecute(finalResult, requestResult);
		}
		finally
		{
			// Release the flag only if this task set it, because 102 means compareAndSet failed
			// and another call still owns it. Being in finally, the release also happens when
			// makeBody, the request or a hook throws.
			if (mIsSingletonApi && finalResult.mResultCode != 102) {
				ApiResponseHelper.clearProcessingSingletoneApi();
			}
		}
		return finalResult;
	}

	protected ApiResult doInBackgroundPostExecute(ApiResult result, JSONObject requestResult) {
		return result;
	}

	protected void onPostExecute(ApiResult result) {
		if (result.mResultCode == 0) {
			// Passes the body that the request stored in mResponse, not anything
			// doInBackgroundPostExecute computed.
			onSuccess(mResponse.mResultBody);
		} else {
			onFailure(result);
		}
	}

	protected void onSuccess(JSONObject requestResult) {

	}

	protected void onFailure(ApiResult result) {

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

	public int getTimeout() {
		return mTimeout;
	}


	protected abstract JSONObject makeBody();

	protected abstract String getBaseServerUrl();

	protected abstract ApiResponse requestProdApiProc(JSONObject body);

}
