/*
 * Adds AuthManager's token handling to the generic ApiRequest flow. It returns code 99 when no
 * network is available and counts consecutive 16002/16003 results, turning them into code 900 past
 * the threshold. Any other result resets the counter. Token refresh, auth reset and the HTTP
 * client are delegated to AuthManager and ApiClient.
 */
package com.skt.prod.phonebook.api;

import com.skt.prod.comm.lib.net.http.HttpClientWrapper;
import com.skt.prod.comm.lib.net.request.ApiRequest;
import com.skt.prod.comm.lib.net.request.ApiResponse;
import com.skt.prod.comm.lib.utils.TelephonyUtils;
import com.skt.prod.phonebook.api2.ApiClient;

import org.json.JSONObject;

public final class TokenAwareRequest extends ApiRequest {

    public TokenAwareRequest(String urlPart, JSONObject requestMsg, int timeout) {
        super(urlPart, requestMsg, timeout);
    }

    @Override
    public final ApiResponse request() {
        // With no network the request is never sent and the rejection counter is left untouched.
        if (!TelephonyUtils.isAnyNetworkAvailable()) {
            mResponse.mResultCode = 99;
            mResponse.mResultMessage = null;
            return mResponse;
        }

        super.request();
        if (mResponse.mResultCode == 16003
                || mResponse.mResultCode == 16002) {

            // For example, a stored count of 20 becomes 21, which exceeds 20, so the caller gets
            // 900 instead of the server's code.
            if (AuthManager.increaseWrongAccessTokenCount() > AuthManager.WRONG_ACCESS_TOKEN_COUNT_THRESHOLD) {
                mResponse.mResultCode = 900;
                mResponse.mResultMessage = null;
                return mResponse;
            }
            return mResponse;
        }

        // Every other result, failures included, resets the count, so only uninterrupted runs of
        // rejections reach the threshold.
        AuthManager.resetWrongAccessTokenCount();

        return mResponse;
    }

    @Override
    protected final boolean refreshAccessToken() {
        return AuthManager.refreshAccessToken();
    }

    @Override
    protected final void resetAuthInfo(JSONObject requestMsg, int resultCode) {
        // Uses the same user-id guard as AuthManager.requestAccessToken, labelling the reset with
        // this request's URL.
        if (AuthManager.checkValidUserId(requestMsg)) {
            AuthManager.resetAuthInfo(mUrl, resultCode, "03_API");
        }
    }

    @Override
    protected final HttpClientWrapper getHttpClient() {
        return ApiClient.getInstance().getHttpClient();
    }
}
