/*
 * Carries one crash upload, the device info JSON and the stack text, to the "ReportCrashLog" API
 * through the PhonebookBaseApi hooks it overrides, and records the outcome in resultCode.
 * CrashLogReporter.sendCrashLog runs it on its own thread and reads getResultCode after that
 * thread ends; 0 means success.
 */
package com.skt.prod.phonebook.business;

import com.skt.prod.comm.lib.net.request.ApiResponse;
import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.phonebook.api.PhonebookApiProc;
import com.skt.prod.phonebook.api.PhonebookBaseApi;

import org.json.JSONException;
import org.json.JSONObject;

final class CrashLogSendTask extends PhonebookBaseApi {
    private final JSONObject deviceInfo;
    private String crashLog;
    /**
     * Keeps this starting value unless a success or failure callback runs, so such a run reads as
     * not sent.
     */
    private int resultCode = 110;
    
    public CrashLogSendTask(JSONObject deviceInfoJson, String logText) {
        super("goldgw", "ReportCrashLog", 5000);
        deviceInfo = deviceInfoJson;
        crashLog = logText;
    }
    
    /**
     * The device info goes in as a nested object and the stack as text. A failed put yields a null
     * body.
     */
    @Override
    protected JSONObject makeBody() {
        JSONObject body = new JSONObject();
        try {
            body.put("INPUT_DEVICE_INFO", deviceInfo);
            body.put("INPUT_CRASH_LOG", crashLog);
        } catch (JSONException ex) {
            body = null;
        }
        return body;
    }
    
    public final int getResultCode() {
        return resultCode;
    }
    
    /**
     * With an activated account, the request uses the base class's auth-check setting. Otherwise
     * auth checking is turned off, and the longer constructor is used with the extra -99L
     * argument.
     */
    @Override
    protected final ApiResponse requestProdApiProc(JSONObject body) {
        final PhonebookApiProc proc;
        if (AuthResetManager.getInstance().isUserAccountActivated() == true) {
            proc = new PhonebookApiProc(
                mBaseUrl, 
                mService, 
                mApiDomain, 
                mRequestApi, 
                body, 
                mCheckAuthEnable, 
                mCheckRequestUserIdValidationEnable, 
                mTimeout);
        } else {
            proc = new PhonebookApiProc(
                mBaseUrl, 
                mService, 
                mApiDomain, 
                mRequestApi, 
                body, 
                false, 
                mCheckRequestUserIdValidationEnable, 
                -99L, 
                mTimeout);
        }
        
        return proc.request();
    }
    
    @Override
    protected void onFailureInBackground(ApiResult apiResult) {
        // Copies the failure's result code, which the reporter reads as not sent unless it is 0.
        resultCode = apiResult.mResultCode;
    }
    
    @Override
    protected void onSuccessInBackground(JSONObject response) {
        resultCode = 0;
    }
}
