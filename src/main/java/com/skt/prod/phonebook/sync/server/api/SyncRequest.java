package com.skt.prod.phonebook.sync.server.api;

import com.skt.prod.comm.lib.net.request.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 서버 동기화 요청 Interface 클래스
 * <p>
 * <ul>
 * <li>동기화 요청을 보낼 동기화 데이터를 저장</li>
 * <li>요청 결과를 처리</li>
 * </ul>
 *
 */
public interface SyncRequest {

    /**
     * Returns the same domain string the request passes to its base constructor, for example
     * "contact".
     */
    public String getDomain();

    public String getAPI();

    /**
     * 서버 동기화 요청 시 필요한 데이타 셋팅하고 동기화가 필요한 데이타의 유무를 리턴한다.
     */
    public abstract boolean prepareSyncData();

    public abstract ApiResponse sync();

    /**
     * 요청 후 처리한다.
     */
    public abstract void processResults(JSONObject json) throws JSONException;

}
