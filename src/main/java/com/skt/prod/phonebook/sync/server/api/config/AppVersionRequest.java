/*
 * Asks the server, under domain "configure" and API "GetAppVersion", for the latest version of the
 * app named PHONE_BOOK and records the answer. makeBody sends only the app name.
 * onSuccessInBackground reads LATEST_VERSION and the optional REQUIREMENT and DESCRIPTION, hands
 * them to AppVersion.setCurrentVersion, and keeps that call's boolean result in isUpdatePopup for
 * callers to read afterwards.
 */
package com.skt.prod.phonebook.sync.server.api.config;

import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.api.PhonebookBaseApi;
import com.skt.prod.phonebook.business.event.AppVersion;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 전화번호부 최신 버전 정보 서버 동기화 요청 클래스
 *
 * <h4>처리 요청</h4>
 * <ul>
 * <li>서버로 부터 전화번호부 최신 버전 정보를 수신한다.</li>
 * <li> 수신한 버전 정보를 저장하고 업데이트 팝업 여부를 받는다.</li>
 * </ul>
 *
 */
public final class AppVersionRequest extends PhonebookBaseApi {
    private static String emptyText = "";
    /**
     * Stays false unless a response with a non-empty LATEST_VERSION has been processed.
     */
    public boolean isUpdatePopup = false;

    public AppVersionRequest() {
        super("configure", "GetAppVersion");
        isUpdatePopup = false;
    }

    @Override
    protected final JSONObject makeBody() {
        JSONObject requestbody = new JSONObject();
        try {
            requestbody.put("APP_NAME", "PHONE_BOOK");
        }
        catch (JSONException e) {
            // A failed put yields a null body instead of a partial one.
            requestbody = null;
        }
        return requestbody;
    }

    @Override
    protected final void onSuccessInBackground(JSONObject result) {
        String latestVer = emptyText;
        // Used when the response has no REQUIREMENT key.
        int requirement = 1;
        String msg = emptyText;
        try {
            latestVer = result.getString("LATEST_VERSION");
            if (result.has("REQUIREMENT")) {
                requirement = result.getInt("REQUIREMENT");
            }
            if (result.has("DESCRIPTION")) {
                msg = result.getString("DESCRIPTION");
            }
        }
        catch (JSONException e) {
            // A missing or malformed field skips the AppVersion update and leaves isUpdatePopup as
            // it was.
            return;
        }
        if (!TextUtils2.isEmpty(latestVer)) {
            this.isUpdatePopup = AppVersion.setCurrentVersion(latestVer, requirement, msg);
        }
    }
}
