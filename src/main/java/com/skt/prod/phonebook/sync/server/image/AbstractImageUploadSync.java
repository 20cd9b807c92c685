/*
 * Uploads one image per sync() call as a multipart POST with two parts: a JSON DATA part and a
 * JPEG UPLOAD_IMAGE part. Subclasses supply the request body, the image stream and the URL. sync()
 * combines them, and requestAndRetry handles the network check, token refresh and result codes.
 * makeQualifiedMsgWithHeader wraps a subclass BODY in an auth HEADER; it runs when the body is
 * first built and again on each retry. A missing body or image, or the reply "Invalid jpeg
 * format.", comes back as code 0 carrying the NO_FILE_EXIST marker, so subclasses can drop that
 * entry instead of failing on it.
 */
package com.skt.prod.phonebook.sync.server.image;

import com.skt.prod.comm.lib.calllog.DeviceInfo;
import com.skt.prod.comm.lib.exception.ProdHttpException;
import com.skt.prod.comm.lib.net.http.HttpClientWrapper;
import com.skt.prod.comm.lib.net.http.MultipartBody;
import com.skt.prod.comm.lib.net.request.ApiResponse;
import com.skt.prod.comm.lib.net.request.ApiResponseHelper;
import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.comm.lib.utils.DateUtils;
import com.skt.prod.comm.lib.utils.TelephonyUtils;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.business.PhonebookStatLogger;
import com.skt.prod.phonebook.business.event.AppVersion;
import com.skt.prod.phonebook.api.ApiErrorHandler;
import com.skt.prod.phonebook.api.AuthManager;
import com.skt.prod.phonebook.api2.ApiClient;
import com.skt.prod.phonebook.sync.server.api.SyncRequest;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 이미지 업로드 처리 (개별, 그룹)
 */
public abstract class AbstractImageUploadSync implements SyncRequest {

    // arguments
    public static final String DEVICE_LOCAL_ID = "DEVICE_LOCAL_ID";
    public static final String PROFILE_ID = "PROFILE_ID";
    public static final String CONTACT_ID = "CONTACT_ID";
    public static final String GROUP_ID = "GROUP_ID";

    // result list
    public static final String CONTACT_ATTR_ID = "CONTACT_ATTR_ID";
    public static final String PROFILE_ATTR_ID = "PROFILE_ATTR_ID";
    public static final String PHOTO_KEY = "PHOTO_KEY";
    public static final String RESULT_MESSAGE = "RESULT_MESSAGE";

    // 파일 이미지가 없어서 업로드 할 수 없음을 의미함
    public static final JSONObject NO_FILE_EXIST = new JSONObject();

    /**
     * Overwritten on every makeQualifiedMsgWithHeader call with the user id read at that moment.
     * It is compared against the body's USER_ID.
     */
    private long userId;

    public AbstractImageUploadSync(){
    }

    @Override
    public String getDomain() {
        // Sent as HEADER.DOMAIN and passed to the server-unavailable handler.
        return "goldgw";
    }

    @Override
    public ApiResponse sync() {
        ApiResponse response;

        // The body is built before the stream is opened. If either one is null, no request is made
        // at all.
        JSONObject requestBody = makeRequestBody();
        InputStream is = openImageStream();

        if ((requestBody == null) || (is == null)) {
            response = new ApiResponse();
            response.mResultCode = 0; //서버에 알리지 않고 정상 처리
            response.mResultBody = NO_FILE_EXIST;
        } else {
            response = requestAndRetry(requestBody, is);

            // Code 1 with this exact message is treated like a missing file, so the subclass takes
            // its NO_FILE_EXIST path for that entry.
            if ((response.mResultCode == 1) && (response.mResultBody != null)) {
                String retMessage = response.mResultBody.optString(RESULT_MESSAGE);

                if ("Invalid jpeg format.".equals(retMessage)) {
                    response = new ApiResponse();
                    response.mResultCode = 0; //서버에 알리지 않고 정상 처리
                    response.mResultBody = NO_FILE_EXIST;
                }
            }
        }

        return response;
    }

    /**
     * Must return the complete HEADER/BODY message, normally through makeQualifiedMsgWithHeader,
     * or null.
     */
    protected abstract JSONObject makeRequestBody();
    protected abstract String getUploadUrl();
    /**
     * Called again for every attempt, because each multipart body consumes its stream. Returning
     * null means there is no image.
     */
    protected abstract InputStream openImageStream();

    /**
     * Returns null when an account id is unset, when no access token can be obtained, or when the
     * body's USER_ID or DEVICE_ID differs from the account's value. Otherwise it returns {HEADER,
     * BODY: apiData}.
     */
    protected final JSONObject makeQualifiedMsgWithHeader(JSONObject apiData) {
        JSONObject body = null;

        JSONObject header = new JSONObject();

        AccountPreferences ap = AccountPreferences.getInstance();

        String accessToken = ap.getAccessToken();
        long authId = ap.getAuthId();
        long deviceId = ap.getDeviceId();
        userId = ap.getUserId();

        try {
            // A value of -1 marks an unset id, and no header is built unless all three ids are
            // set.
            if ((authId == -1) || (userId == -1) || (deviceId == -1)) {
                return body;
            }

            // An empty or expired token is refreshed once. If the token is still empty afterwards,
            // no message is built.
            if (TextUtils2.isEmpty(accessToken) || (AccountPreferences.getInstance().getAccessTokenExpireTime() < DateUtils.getCurrentTimeMilliSecond())) {
                AuthManager.refreshAccessToken();

                accessToken = ap.getAccessToken();

                if (TextUtils2.isEmpty(accessToken)) {
                    return body;
                }
            }

            try {
                // When the body has no USER_ID, getLong throws, the exception is ignored and the
                // check is skipped. Example: account user 42 with body USER_ID 41 logs
                // 20_USER_ID_MISMATCH_IN_BODY and returns null.
                long bodyUserId = apiData.getLong("USER_ID");

                if (bodyUserId != userId) {
                    StringBuffer sb = new StringBuffer();
                    sb.append("AbstractUploadImageSync::makeQualifiedMsgWithHeader - api : [").append(getAPI())
                      .append("], userId : [").append(userId)
                      .append("], bodyUserId : [").append(bodyUserId)
                      .append("]");

                    PhonebookStatLogger.getInstance().sendStatLog("20_USER_ID_MISMATCH_IN_BODY", sb.toString());

                    return body;
                }
            } catch (JSONException e) {
            }

            try {
                // The contact and group bodies built in this package set no DEVICE_ID, so for them
                // this check is skipped in the same way.
                long bodyDeviceId = apiData.getLong("DEVICE_ID");

                if (bodyDeviceId != deviceId) {
                    StringBuffer sb = new StringBuffer();
                    sb.append("AbstractUploadImageSync::makeQualifiedMsgWithHeader - api : [").append(getAPI())
                      .append("], deviceId : [").append(deviceId)
                      .append("], bodyDeviceid : [").append(bodyDeviceId)
                      .append("]");

                    PhonebookStatLogger.getInstance().sendStatLog("21_DEVICE_ID_MISMATCH_IN_BODY", sb.toString());

                    return body;
                }
            } catch (JSONException e) {
            }

            header.put("AUTH_ID", authId);
            header.put("ACCESS_TOKEN", accessToken);
            header.put("DEVICE_ID", deviceId);
            header.put("USER_ID", userId);
            header.put("OPERATOR_NAME", DeviceInfo.getInstance().getOperatorName());
            header.put("LANGUAGE", DeviceInfo.getInstance().getLanguage());
            header.put("CLIENT_VER", AppVersion.current().getVersionInfo());
            header.put("APP_ID", "phonebook");
            header.put("SERVICE", "PhoneBook");
            header.put("DOMAIN", getDomain());
            header.put("API", getAPI());

            // The body is created only after every check has passed, so each early return above
            // yields null.
            body = new JSONObject();

            body.put("HEADER", header);
            body.put("BODY", apiData);

        } catch (JSONException ex) {
            body = null;
        }

        return body;
    }

    /**
     * Makes at most 2 attempts. Only codes 16002/16003 and 11018 lead to another attempt. Result
     * codes: 99 means no network or HTTP error 902; 100 means any other HTTP error, a failed
     * refresh, or a retry whose header or image cannot be made again; 900 means more than 20
     * consecutive token errors. Unparsable responses map to 101, and so does success with no
     * result body.
     */
    private ApiResponse requestAndRetry(JSONObject jo, InputStream is) {
        ApiResponse response = new ApiResponse();
        ApiResult result = null;
        JSONObject resultBody = null;

        final int MAX_RETRY_COUNT = 2;

        // With no network, the method returns 99 before sending anything.
        if (!TelephonyUtils.isAnyNetworkAvailable()) {
            response.mResultCode = 99;
            return response;
        }

        int retryCount = 0;

        HttpClientWrapper httpClient = ApiClient.getInstance().getHttpClient();
        String uploadUrl = getUploadUrl();

        while (retryCount < MAX_RETRY_COUNT) {
            // A retry rebuilds the header over the same BODY, so it carries the refreshed token,
            // and reads the image again, since the previous body consumed the stream.
            if (retryCount > 0) {
                jo = makeQualifiedMsgWithHeader(jo.optJSONObject("BODY"));
                is = openImageStream();
                if ((jo == null) || (is == null)) {
                    response.mResultCode = 100;
                    return response;
                }
            }

            MultipartBody body = new MultipartBody();
            // The message JSON goes in the DATA part, and the image stream in UPLOAD_IMAGE with
            // the file name IMAGE.
            body.addPart("DATA", jo.toString(), "application/json");
            body.addPart("UPLOAD_IMAGE", "IMAGE", is, "image/jpeg", true);

            try {
                try {
                    String responseString = AuthManager.getResponseBody(httpClient.postForBinary(uploadUrl, body));

                    resultBody = new JSONObject(responseString);
                    result = AuthManager.getResultCodeFromResponse(resultBody, uploadUrl);

                } catch (JSONException e) {
                    // An unparsable reply becomes 101. It then falls to the default case and is
                    // returned without a retry.
                    result = new ApiResult(101, null);

                } catch (IOException e) {
                    // IOException 발생 시 gw로의 요청이 없으므로 예외 처리를 위해 exception을 throw
                    throw new ProdHttpException("900", "Network error");
                }
            } catch (ProdHttpException e) {
                // Error code 902 maps to 99, the same as having no network. A wrapped IOException
                // carries code "900" and so ends as 100.
                if ("902".equals(e.getErrorCode())) {
                    response.mResultCode = 99;
                } else {
                    response.mResultCode = 100;
                }
                return response;
            }

            // response body 확인 -> resultCode 확인
            switch (result.mResultCode) {
                case 16002:
                case 16003:  // 토큰 오류 - 토큰 갱신 후 재시도
                    // If the token refresh fails, the method stops with 100.
                    if (AuthManager.refreshAccessToken() == false) {
                        response.mResultCode = 100;
                        return response;
                    }

                    // The token error code is stored so the loop can return it when no attempt
                    // remains. Example: 16002 on the first attempt, then 16003 on the second,
                    // returns 16003.
                    response.mResultCode = result.mResultCode;

                    // 토큰 오류가 20회를 넘으면 인증 실패로 처리
                    int count = AuthManager.increaseWrongAccessTokenCount();
                    if (count > 20) {
                        response.mResultCode = 900;
                        return response;
                    }

                    retryCount++;
                    break;
                case 0:  // 성공
                    response.mResultCode = result.mResultCode;
                    // A success whose result body cannot be extracted is reported as 101.
                    response.mResultBody = ApiResponseHelper.getResultBodyFromResponse(resultBody, getAPI());

                    if (response.mResultBody == null) {
                        response.mResultCode = 101;
                    }

                    AuthManager.resetWrongAccessTokenCount();
                    return response;
                case 9000:  // 서버 사용 불가
                    response.mResultCode = result.mResultCode;

                    String retMessage = null;
                    try {
                        // Failures while reading the body or RET_MESSAGE are ignored, so the
                        // handler may receive a null message.
                        response.mResultBody = ApiResponseHelper.getResultBodyFromResponse(resultBody, getAPI());
                        retMessage = response.mResultBody.getString("RET_MESSAGE");
                    } catch (Exception e) {
                    }

                    AuthManager.resetWrongAccessTokenCount();
                    ApiErrorHandler.handleServerUnavailableError(getAPI(), getDomain(), retMessage, false);
                    return response;
                case 11018:  // 로그인 정보 갱신 후 재시도
                    // This branch sets no result code on response. If the final attempt ends here,
                    // the loop exits and response keeps the value it held before.
                    if (!AuthManager.refreshLoginInfo(AccountPreferences.getInstance().getUserId(),
                            "PhonebookApiProc::request : api - " + getAPI() + " / authId - "
                            + AccountPreferences.getInstance().getAuthId() + " / resultCode - " + result.mResultCode)) {
                        response.mResultCode = 100;
                        return response;
                    }

                    retryCount++;

                    // The token error counter is reset here only once no attempt remains.
                    if (retryCount >= MAX_RETRY_COUNT) {
                        AuthManager.resetWrongAccessTokenCount();
                    }

                    break;
                case 16000:
                case 16001:  // 인증 정보 오류 - 요청한 사용자가 맞으면 인증 정보 초기화
                    // Auth info is reset only when the user in the sent message checks out as
                    // valid.
                    if (AuthManager.checkValidUserId(jo)) {
                        AuthManager.resetAuthInfo(getAPI(), result.mResultCode, "03_API");
                    }

                    response.mResultCode = result.mResultCode;
                    AuthManager.resetWrongAccessTokenCount();

                    return response;
                default:
                    // Any other code is returned at once with its result body and no retry.
                    response.mResultBody = ApiResponseHelper.getResultBodyFromResponse(resultBody, getAPI());

                    response.mResultCode = result.mResultCode;
                    AuthManager.resetWrongAccessTokenCount();

                    return response;
            }
        }

        // Reached only after both attempts ended in a retry branch.
        return response;
    }
}
