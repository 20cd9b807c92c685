/*
 * Defines category and sub-type labels for statistics logs, and starts a new thread for each send.
 * Each thread runs a Runnable from the subclass's newSendLogRunner, given the adapter name, a list
 * of name/value parameters and a restLimit. The overloads differ only in how that list is built
 * and whether the thread is returned.
 */
package com.skt.prod.comm.lib.calllog;

import android.os.Bundle;

import com.skt.prod.comm.lib.utils.TextUtils2;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public abstract class StatLogSender {
    /**
     * The numeric prefixes are not unique, since "01_" starts two categories, so matching must use
     * the whole string.
     */
    public static final String
    
    CATEGORY_INVALID_LOGIN_INFO = "01_INVALID_LOGIN_INFO",
    
    CATEGORY_ACCOUNT_RESET = "00_ACCOUNT_RESET",

    CATEGORY_NON_AUTH_CRASH_LOG = "10_NON_AUTH_CRASH_LOG",

    CATEGORY_INVALID_TPHONE_MODE = "01_INVALID_TPHONE_MODE",
    
    CATEGORY_LOLLIPOP_USER_MODE_DISABLE = "80_LOLLIPOP_USER_MODE_DISABLE",

    CATEGORY_DEBUG_LOG = "99_QA_DEBUG_LOG",
    
    CATEGORY_USER_ID_MISMATCH_IN_BODY = "20_USER_ID_MISMATCH_IN_BODY",

    CATEGORY_DEVICE_ID_MISMATCH_IN_BODY = "21_DEVICE_ID_MISMATCH_IN_BODY";

    /**
     * Here too "04_" starts both SUB_TYPE_SIM_CHANGED and SUB_TYPE_INVALID_ACCOUNT.
     */
    public static final String
        SUB_TYPE_NONE = "",

        SUB_TYPE_API = "03_API",
        SUB_TYPE_ENCRYPT_LIB_LOAD_FAIL = "01_ENCRYPT_LIB_LOAD_FAIL",
        SUB_TYPE_DECRYPT_FAIL = "02_DECRYPT_FAIL",  // 복호화 실패
        SUB_TYPE_SIM_CHANGED = "04_SIM_CHANGED",
        SUB_TYPE_INVALID_ACCOUNT = "04_INVALID_ACCOUNT",
        SUB_TYPE_DELAY_RESET_FOR_STOP_SYNC = "05_DELAY_RESET_FOR_STOP_SYNC",
        SUB_TYPE_USER_ACTION = "06_USER_ACTION",
        SUB_TYPE_ALREADY_API_DISABLE = "07_ALREADY_API_DISABLE";
    
    /**
     * Reads "reset_cause" as the ADD_INFO text. A non-empty "reset_cause_type" is appended to the
     * name, so "Sync" with "06_USER_ACTION" gives "Sync::06_USER_ACTION". With null data, ADD_INFO
     * is sent with a null value.
     */
    public void sendStatLog(String adapterName, Bundle data) {
        String txtTag = null;
        if (null != data) {
            txtTag = data.getString("reset_cause");
            String typeTag = data.getString("reset_cause_type");
            if (!TextUtils2.isEmpty(typeTag)) {
                adapterName = adapterName + "::" + typeTag;
            }
        }

        sendStatLog(adapterName, txtTag);
    }
    
    /**
     * Wraps the tag in a single ADD_INFO pair and uses a restLimit of 0.
     */
    public void sendStatLog(String adapterName, String subStringTag) {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        NameValuePair param = new BasicNameValuePair("ADD_INFO", subStringTag);
        params.add(param);

        new Thread(newSendLogRunner(adapterName, params, 0)).start();
    }
    
    public void sendStatLog(String adapterName, ArrayList<NameValuePair> appendArrayList) {
        // The caller's list is passed along with a restLimit of 0.
        new Thread(newSendLogRunner(adapterName, appendArrayList, 0)).start();
    }
    
    /**
     * Takes a caller-chosen restLimit and returns the started thread so the caller can join it.
     */
    public Thread sendStatLog(String adapterName, ArrayList<NameValuePair> appendArrayList, int restLimit) {
        final Thread t = new Thread(newSendLogRunner(adapterName, appendArrayList, restLimit));
        t.start();
        return t;
    }

    /**
     * 통계정보의 전송작업을 수행할 runnable instance를 생성한다.
     */
    protected abstract Runnable newSendLogRunner(String adapterName, final ArrayList<NameValuePair> appendArrayList, final int restLimit);
}
