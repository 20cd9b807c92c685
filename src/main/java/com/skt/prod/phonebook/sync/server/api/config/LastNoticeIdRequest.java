package com.skt.prod.phonebook.sync.server.api.config;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.phonebook.api.PhonebookBaseApi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 최신 공지 사항 ID 조회 서버 동기화 요청 클래스
 *
 * <h4>처리 요청</h4>
 * <ul>
 * <li> 서버에서 공지 사항 ID를 수신 후 처리한다.</li>
 * </ul>
 *
 */

public abstract class LastNoticeIdRequest extends PhonebookBaseApi {
    private static String emptyText = "";

    public LastNoticeIdRequest() {
        super("configure", "GetLastNoticeID");
    }

    @Override
    protected JSONObject makeBody() {
        JSONObject requestbody = new JSONObject();
        return requestbody;
    }

    @Override
    public final void onSuccessInBackground(JSONObject result) {
        try {
            // A missing or non-numeric NOTICE_ID is reported as a failure with code 1 instead of a
            // success.
            onSuccessInBackground(result.getLong("NOTICE_ID"));
        }
        catch (JSONException e) {
            onFailureInBackground(new ApiResult(1,null));
        }
    }

    /**
     * Subclasses receive the parsed notice ID here. It is called only when NOTICE_ID was read.
     */
    public abstract void onSuccessInBackground(long j);
}
