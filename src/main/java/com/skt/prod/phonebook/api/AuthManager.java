/*
 * Keeps the signed-in account usable by recovering each kind of credential when the server rejects
 * it. refreshLoginInfo re-fetches the user id by line id, refreshAccessToken runs one
 * GetAccessToken call per burst of concurrent callers, and refreshSessionKeyIfNeeded renews the
 * web session. All state lives in AccountPreferences except refreshInProgress, which is guarded by
 * refreshLock and set and cleared in pairs by beginAccessTokenRefresh and
 * finishAccessTokenRefresh. The count of consecutive token rejections is kept in memory and
 * mirrored to preferences so TokenAwareRequest can give up past a threshold, and the change-log
 * helpers copy ids from successful responses into preferences.
 */
package com.skt.prod.phonebook.api;

import android.os.Bundle;
import android.util.Pair;

import com.skt.prod.comm.lib.exception.ProdCommonException;
import com.skt.prod.comm.lib.exception.ProdHttpException;
import com.skt.prod.comm.lib.net.request.ApiResponseHelper;
import com.skt.prod.comm.lib.net.request.ApiResponse;
import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.comm.lib.net.http.HttpClientWrapper;
import com.skt.prod.comm.lib.utils.DateUtils;
import com.skt.prod.comm.lib.utils.Logger;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.api2.ApiClient;
import com.skt.prod.phonebook.business.AuthResetManager;
import com.skt.prod.phonebook.business.PhonebookStatLogger;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.business.ServerConfig;
import com.skt.prod.phonebook.business.event.AppVersion;

import org.json.JSONException;
import org.json.JSONObject;

public final class AuthManager extends ApiResponseHelper {
    /**
     * TokenAwareRequest compares with '>', so the 21st consecutive rejection is the first to be
     * turned into result code 900.
     */
    public static final int WRONG_ACCESS_TOKEN_COUNT_THRESHOLD = 20;
    private static String logTag = "";

    private static final Object refreshLock = new Object();
    /**
     * True while one thread runs requestAccessToken; it is read and written only while holding
     * refreshLock.
     */
    private static boolean refreshInProgress = false;
    /**
     * Starts from the stored count, and increaseWrongAccessTokenCount writes each new value back,
     * so the in-memory and stored counts move together.
     */
    private static int wrongAccessTokenCount = AccountPreferences.getInstance().getAccessTokenInValidateCount();

    /**
     * userId is the id the caller saw fail. Because the method is synchronized, a second caller
     * waiting behind the first finds the id already replaced and returns true without another
     * request. It returns false when the stored id is unchanged after the lookup, including when
     * the server sends back the same id.
     */
    public static synchronized boolean refreshLoginInfo(long userId, String logCause) {
        if (AccountPreferences.getInstance().getUserId() != userId) {
            // this is resolved : do nothing
            return true;
        }

        if (!TextUtils2.isEmpty(logCause)) {
            PhonebookStatLogger.getInstance().sendStatLog("01_INVALID_LOGIN_INFO", logCause);
        }

        // The check below relies on this call having written the new user id by the time it
        // returns.
        new LoginInfoByLineIdRequest().run();

        if (AccountPreferences.getInstance().getUserId() == userId) {
            // still not resolved : login error
            return false;
        }

        return true;
    }

    /**
     * Increments, stores and returns the new value, e.g. 20 becomes 21, which the caller then
     * compares with the threshold.
     */
    public static synchronized int increaseWrongAccessTokenCount() {
        wrongAccessTokenCount += 1;
        AccountPreferences.getInstance().setAccessTokenInvalidateCount(wrongAccessTokenCount);
        return wrongAccessTokenCount;
    }

    public static synchronized void resetWrongAccessTokenCount() {
        wrongAccessTokenCount = 0;
        // Writes only when the stored count is nonzero, so the many successful requests that call
        // this do not each write to preferences.
        if (AccountPreferences.getInstance().getAccessTokenInValidateCount() > 0) {
            AccountPreferences.getInstance().setAccessTokenInvalidateCount(wrongAccessTokenCount);
        }
    }

    /**
     * The first caller to arrive becomes the refresher; later callers block on refreshLock until
     * it finishes and then judge success by whether a token is stored.
     */
    public static boolean refreshAccessToken() {
        boolean success = true;

        if (beginAccessTokenRefresh()) {
            // yes, we're already doing a refresh. Wait for it to finish.
            synchronized (refreshLock) {
                while (refreshInProgress) {
                    try {
                        refreshLock.wait();
                    } catch (InterruptedException e) {
                    }
                }
            }

            // Waiters cannot see the refresher's return value, so a stored token is their only
            // sign of success.
            if (TextUtils2.isEmpty(AccountPreferences.getInstance().getAccessToken())) {
                success = false;
            }
            return success;
        } else {
            // clear old access token
            AccountPreferences.getInstance().setAccessToken("", null);

            try {
                success = requestAccessToken();
                if (success == false) {
                    return false;
                }
            } finally {
                // Runs on every exit, including exceptions, so the flag is always cleared and
                // waiters are woken; without it they would wait forever.
                finishAccessTokenRefresh();
            }
        }

        return true;
    }

    private static void finishAccessTokenRefresh() {
        synchronized (refreshLock) {
            refreshInProgress = false;
            try {
                refreshLock.notifyAll();
                Logger.i(logTag, "wakeAccessTokenRefreshWaitings");
            } catch (java.lang.IllegalMonitorStateException e) {
            }
        }
    }

    /**
     * Test-and-set under the lock: it returns the previous flag, so exactly one caller gets false
     * and becomes the refresher.
     */
    private static boolean beginAccessTokenRefresh() {
        synchronized (refreshLock) {
            boolean was = refreshInProgress;
            refreshInProgress = true;
            return was;
        }
    }

    /**
     * Builds a HEADER/BODY message from the stored ids and password, posts it to the phonebook
     * base server and stores ACCESS_TOKEN with its expiry. It returns false when any id is -1, on
     * HTTP or JSON errors, or on a nonzero result code. An empty password throws with command 1,
     * which the catch below turns into an auth reset.
     */
    private synchronized static boolean requestAccessToken() {
        HttpClientWrapper httpClient = null;

        try {
            JSONObject request = null;
            JSONObject requestMsg = new JSONObject();
            AccountPreferences accountStore = AccountPreferences.getInstance();

            String password = accountStore.getAuthPassword();
            long authId = accountStore.getAuthId();
            long userId = accountStore.getUserId();
            long deviceId = accountStore.getDeviceId();

            if (authId == -1 || userId == -1 || deviceId == -1) {
                return false;
            } else {
                if (TextUtils2.isEmpty(password)) {
                    throw new ProdCommonException(1, "Auth Password - empty");
                }
                JSONObject body = new JSONObject();
                JSONObject header = new JSONObject();

                header.put("DEVICE_ID", deviceId);
                header.put("USER_ID", userId);
                header.put("CLIENT_VER", AppVersion.current().getVersionInfo());
                header.put("APP_ID", "phonebook");
                header.put("SERVICE", "Auth");
                header.put("DOMAIN", "authentication");
                header.put("API", "GetAccessToken");

                body.put("AUTH_ID", authId);
                body.put("AUTH_PASSWORD", password);

                requestMsg.put("HEADER", header);
                requestMsg.put("BODY", body);

                request = requestMsg;
            }

            if (request == null) {
                return false;
            }

            httpClient = ApiClient.getInstance().getHttpClient();

            String baseUrl = ServerConfig.getPhoneBookBaseServer();
            Pair<?, ?> pair = httpClient.postForJSONorImage(baseUrl, request);
            JSONObject response = (JSONObject) pair.first;

            ApiResult retval = getResultCodeFromResponse(response, "GetAccessToken");

            // Result codes 16000 and 16001 reset auth info, but only when the request's USER_ID
            // still matches the stored one, so a reply to a request for an older account does not
            // wipe a newer one.
            if (retval.mResultCode == 16000 || retval.mResultCode == 16001) {
                if (checkValidUserId(request)) {
                    resetAuthInfo("GetAccessToken", retval.mResultCode, "03_API");
                }
                return false;
            }

            if (retval.mResultCode != 0) {
                return false;
            }

            JSONObject body2 = getResultBodyFromResponse(response, "GetAccessToken");

            String accessToken = body2.getString("ACCESS_TOKEN");
            // the value is unused, but a response without it is rejected
            body2.getString("ENCRYPT_KEY");
            String expireDate = body2.getString("ACCESS_TOKEN_EXPIRE_YMDT");

            // This is reached only when every field parsed, so a partial response never replaces
            // the token.
            AccountPreferences.getInstance().setAccessToken(accessToken, expireDate);
        } catch (ProdHttpException e) {
            return false;
        } catch (JSONException e) {
            return false;
        } catch (ProdCommonException e) {
            // Command 1 is the empty-password case thrown above; other ProdCommonExceptions just
            // fail.
            if (e.getCommand() == 1) {
                resetAuthInfo("refreshAccessTokenProcess : make auth password fail / msg : " + e.getExceptionMessage(), e.getMessageType());
            }
            return false;
        } finally {
            if (httpClient != null) {
                // The client is marked idle on every path, including failures.
                httpClient.setIsIdle(true);
            }
        }

        return true;
    }

    /**
     * Returns true only for a successful response with a CHANGE_LOG_ID other than -1; a value of
     * -1 is neither stored nor reported as success.
     */
    public static boolean updateLastChangeLogId(ApiResponse response) {
        if (response.mResultCode != 0 || response.mResultBody == null || response.mResultBody.isNull("CHANGE_LOG_ID")) {
            return false;
        }

        boolean retval = false;

        try {
            long changeLogId = response.mResultBody.getLong("CHANGE_LOG_ID");
            if (changeLogId != -1) {
                AccountPreferences.getInstance().setLastChangeLogId(changeLogId);
                retval = true;
            }
        } catch (JSONException e) {
            return false;
        }

        return retval;
    }

    /**
     * Returns the id it read, or -1 on any failure; a server value of -1 is returned but not
     * stored.
     */
    public static long updateLastNotificationChangeLogId(ApiResponse response) {
        if (response.mResultCode != 0 || response.mResultBody == null || response.mResultBody.isNull("NOTIFICATION_CHANGE_LOG_ID")) {
            return -1;
        }

        long notificationChangeLogId = -1;

        try {
            notificationChangeLogId = response.mResultBody.getLong("NOTIFICATION_CHANGE_LOG_ID");
        } catch (JSONException e) {
            return -1;
        }

        if (notificationChangeLogId != -1) {
            AccountPreferences.getInstance().setLastNotificationChangeLogId(notificationChangeLogId);
        }

        return notificationChangeLogId;
    }

    /**
     * The cookie is cleared before renewing, so a failed renewal leaves it empty and the method
     * returns false instead of reporting the stale session.
     */
    public synchronized static boolean refreshSessionKeyIfNeeded(boolean forceRefresh) {
        if (forceRefresh || isSessionKeyExpired()) {
            AccountPreferences.getInstance().setWebSessionCookie("");
            // need to renew session key
            new SessionKeyRequest().run();
        }
        return !TextUtils2.isEmpty(AccountPreferences.getInstance().getWebSessionCookie());
    }

    public static boolean isSessionKeyExpired() {
        // Times are compared in milliseconds; an expiry equal to the current time does not count
        // as expired.
        return (AccountPreferences.getInstance().getWebSessionKeyExpireDate() < DateUtils.getCurrentTimeMilliSecond());
    }

    /**
     * Returns false only when HEADER holds a USER_ID other than -1 that differs from the stored
     * id; a missing HEADER or USER_ID yields true.
     */
    public static boolean checkValidUserId(JSONObject request) {
        try {
            JSONObject header = request.getJSONObject("HEADER");

            if (header != null) {
                long userId = header.optLong("USER_ID", -1);
                if (userId != -1) {
                    if (userId != AccountPreferences.getInstance().getUserId()) {
                        return false;
                    }
                }
            }
        } catch (JSONException e) {
        }

        return true;
    }

    /**
     * Formats url, result code and the current auth id into the reset cause text.
     */
    public static void resetAuthInfo(String url, int resultCode, String messageType) {
        resetAuthInfo("request api(url) - " + url + " / resultCode - " + resultCode + " / authId - " + AccountPreferences.getInstance().getAuthId(), messageType);
    }

    public static void resetAuthInfo(String log, String messageType) {
        Bundle bundle = new Bundle();
        bundle.putString("reset_cause", log);
        bundle.putString("reset_cause_type", messageType);

        AuthResetManager.getInstance().resetAuthInfo(bundle, true);
    }
}
