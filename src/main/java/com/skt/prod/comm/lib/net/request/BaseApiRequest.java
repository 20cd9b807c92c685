/*
 * Sends one API request synchronously and fills a single ApiResponse with the outcome. request
 * wraps mRequestMsg with the subclass header, posts it through sendRequest and reads the HEADER
 * result code from the JSON part. Depending on that code it retries once after a token refresh,
 * succeeds with the BODY and image bytes, reports a server-unavailable error, resets auth info, or
 * fails. Transport failures and empty replies become codes 99, 100 or 104 instead of exceptions.
 */
package com.skt.prod.comm.lib.net.request;

import android.util.Pair;

import com.skt.prod.comm.lib.exception.ProdHttpException;
import com.skt.prod.comm.lib.net.http.HttpClientWrapper;
import com.skt.prod.comm.lib.utils.TextUtils2;

import org.json.JSONObject;

public abstract class BaseApiRequest {

    @SuppressWarnings("unused")
    private static String sEmptyString = "";
    public String mServiceName;
    public String mRequestApi;
    /**
     * Created in the constructor and returned from every exit of request; both passes write into
     * this same object.
     */
    public ApiResponse mResponse;
    public boolean mCheckAuthEnable;
    public long mRequestUserId;
    public String mApiDomain;
    protected String mBaseUrl;
    protected JSONObject mRequestMsg;
    protected int mTimeout;

    public BaseApiRequest(String baseUrl, String service, String apiDomain, String requestApi, JSONObject requestMsg,
                          boolean checkAuthEnable, int timeout) {
        this.mBaseUrl = baseUrl;
        this.mServiceName = service;
        this.mApiDomain = apiDomain;
        this.mRequestApi = requestApi;
        this.mRequestMsg = requestMsg;
        this.mCheckAuthEnable = checkAuthEnable;
        this.mTimeout = timeout;

        mResponse = new ApiResponse();
    }

    public BaseApiRequest(String baseUrl, String service, String apiDomain, String requestApi, JSONObject requestMsg,
            boolean checkAuthEnable) {
        this.mBaseUrl = baseUrl;
        this.mServiceName = service;
        this.mApiDomain = apiDomain;
        this.mRequestApi = requestApi;
        this.mRequestMsg = requestMsg;
        this.mCheckAuthEnable = checkAuthEnable;
        this.mTimeout = 0;

        mResponse = new ApiResponse();
    }

    /**
     * 请求Api事务，等待请求事务完成才返回, API调用处理总前提 <br>
     *
     * @return 调用结果
     */
    public ApiResponse request() {

        Pair<JSONObject, byte[]> response = null;
        /*
         * try count 설정 2번. 즉, MSP 응답이 16003,16002 nt_fail 이면 access token 재발급후에 1번 재시도
         */
        for (int i = 0; i < 2; i++) {
            ApiResult apiReturnCodeResult = null;
            JSONObject msgWithHeader = null;
            try {
                msgWithHeader = makeQualifiedMsgWithHeader(mRequestMsg);
                response = sendRequest(msgWithHeader);

            } catch (ProdHttpException e) {
                // Error code "902" gives 99, the memory-exhaustion text from getResponseBody gives
                // 104, and any other HTTP failure gives 100. None of these are retried.
                if ("902".equals(e.getErrorCode())) {
                    mResponse.mResultCode = 99;
                    mResponse.mResultMessage = null;
                } else if ("Out of Memory error".equals(e.getErrorMessage())) {
                    mResponse.mResultCode = 104;
                    mResponse.mResultMessage = null;
                } else {
                    mResponse.mResultCode = 100;
                    mResponse.mResultMessage = null;
                }
                return mResponse;
            }

            // Null also arrives when makeQualifiedMsgWithHeader returns null, because sendRequest
            // then skips the post.
            if (response == null || response.first == null && response.second == null) {
                mResponse.mResultCode = 100;
                mResponse.mResultMessage = null;
                return mResponse;
            }

            if (response.first != null) {
                apiReturnCodeResult = ApiResponseHelper.getResultCodeFromResponse(response.first, mRequestApi);
            } else {
                apiReturnCodeResult = new ApiResult(0, null);
            }

            if (apiReturnCodeResult.mResultCode == 16003 || apiReturnCodeResult.mResultCode == 16002) {
                if (!refreshAccessToken()) {
                    mResponse.mResultCode = 100;
                    mResponse.mResultMessage = null;
                    return mResponse;
                }

                // Stored before continuing so the code and message are what gets returned if this
                // was the last pass.
                mResponse.mResultCode = apiReturnCodeResult.mResultCode;
                mResponse.mResultMessage = apiReturnCodeResult.mResultMessage;
                continue;
            }

            if (apiReturnCodeResult.mResultCode == 0) {
                mResponse.mResultCode = apiReturnCodeResult.mResultCode;
                mResponse.mResultMessage = apiReturnCodeResult.mResultMessage;

                if (response.first != null) {
                    mResponse.mResultBody = ApiResponseHelper.getResultBodyFromResponse(response.first, mRequestApi);
                    // A JSON reply whose BODY is missing or not an object turns success into 101,
                    // yet mResultImage is still set below.
                    if (mResponse.mResultBody == null) {
                        mResponse.mResultCode = 101;
                        mResponse.mResultMessage = null;
                    }
                }
                mResponse.mResultImage = response.second;

                return mResponse;
            } else if (apiReturnCodeResult.mResultCode == 9000) {
                mResponse.mResultCode = apiReturnCodeResult.mResultCode;
                mResponse.mResultMessage = apiReturnCodeResult.mResultMessage;

                String errorMessage = null;
                try {
                    // When RET_MESSAGE in the BODY is present and non-empty it replaces the HEADER
                    // message. A missing BODY or field is swallowed and leaves errorMessage null.
                    mResponse.mResultBody = ApiResponseHelper.getResultBodyFromResponse(response.first, mRequestApi);
                    errorMessage = mResponse.mResultBody.getString("RET_MESSAGE");
                } catch (Exception e) {
                    // ignore
                }
                if (!TextUtils2.isEmpty(errorMessage)) {
                    mResponse.mResultMessage = errorMessage;
                }

                handleServerUnavailableError(mRequestApi, mApiDomain, errorMessage);

                return mResponse;
            } else {
                // For 16000 and 16001, resetAuthInfo receives the exact message that was sent and
                // the BODY is not read; for other codes the BODY, if present, is kept for the
                // caller.
                if (apiReturnCodeResult.mResultCode == 16000
                        || apiReturnCodeResult.mResultCode == 16001) {

                    resetAuthInfo(msgWithHeader, apiReturnCodeResult.mResultCode);

                } else if (response.first != null) {
                    mResponse.mResultBody = ApiResponseHelper.getResultBodyFromResponse(response.first, mRequestApi);
                }

                mResponse.mResultCode = apiReturnCodeResult.mResultCode;
                mResponse.mResultMessage = apiReturnCodeResult.mResultMessage;

                return mResponse;
            }
        }

        return mResponse;
    }

    protected abstract JSONObject makeQualifiedMsgWithHeader(JSONObject requestMsg);

    protected abstract boolean refreshAccessToken();

    protected abstract void resetAuthInfo(JSONObject requestFullMsg, int errorCode);

    protected abstract void handleServerUnavailableError(String requestApi, String apiDomain, String errorMessage);

    protected abstract HttpClientWrapper getHttpClient();

    /**
     * Returns null without posting when requestJson is null. A positive mTimeout overrides the
     * client timeout, and zero or less leaves it unchanged. Once the client has been obtained, it
     * is marked idle in finally whether the post succeeds or throws.
     */
    private Pair<JSONObject, byte[]> sendRequest(JSONObject requestJson) throws ProdHttpException {
        Pair<JSONObject, byte[]> response = null;
        HttpClientWrapper httpClientWrapper = null;

        if (requestJson != null) {
            try {
                httpClientWrapper = getHttpClient();
                if(mTimeout > 0) {
                    httpClientWrapper.setTimeout(mTimeout);
                }

                response = httpClientWrapper.postForJSONorImage(mBaseUrl, requestJson);
            } catch (ProdHttpException e) {
                throw e;
            } finally {
                if (httpClientWrapper != null) {
                    httpClientWrapper.setIsIdle(true);
                }
            }
        }

        return response;
    }
}
