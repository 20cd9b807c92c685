/*
 * Builds a request message with makeRequestMsg and sends it through requestProdApiProc on the
 * thread that calls run, keeping the reply in mResponse. There are no result callbacks.
 */
package com.skt.prod.comm.lib.net.request;

import org.json.JSONObject;

public abstract class ApiRunnable implements Runnable {
	@SuppressWarnings("unused")
	private static String sEmptyString = "";
	protected ApiResponse mResponse;
	public String mBaseUrl;
	private boolean mIsSingletonApi;
	public int mTimeout;

	public ApiRunnable(String baseUrl, int timeout)  {
		mBaseUrl = baseUrl;
		mIsSingletonApi = false;
		mTimeout = timeout;
	}

	public void run() {
		ApiResult finalResult = new ApiResult(0, null);
		try
		{
			if (mIsSingletonApi) {
				if (!ApiResponseHelper.setProcessingSingletoneApi()) {
					finalResult.mResultCode = 102;
					finalResult.mResultMessage = null;
				}
			}
			
			if (finalResult.mResultCode == 0) {
				JSONObject body = makeRequestMsg();
				if (body != null) {
					// mResponse is the only outcome visible once run returns; finalResult is local
					// and only decides whether the flag is released.
					mResponse = requestProdApiProc(body);
					finalResult.mResultCode = mResponse.mResultCode;
					finalResult.mResultMessage = mResponse.mResultMessage;
				} else {
					finalResult.mResultCode = 111;
					finalResult.mResultMessage = null;
				}
			}
		}
		finally
		{
			if (mIsSingletonApi && finalResult.mResultCode != 102) {
				ApiResponseHelper.clearProcessingSingletoneApi();
			}
		}
	}

	public abstract JSONObject makeRequestMsg();

	protected abstract ApiResponse requestProdApiProc(JSONObject body);

}
