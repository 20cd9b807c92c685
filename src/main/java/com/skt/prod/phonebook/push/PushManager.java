/*
 * Singleton that keeps push tokens in step with the server. updateDeviceInfo compares incoming AOM
 * and GCM tokens with the static cache sAomToken and sGcmToken and, on a change or when forced,
 * starts a TokenUpdateTask on a new thread. That task reads mContext and mUserSession, updates the
 * retry count and cached tokens, and clears mTask when it finishes. handlePushMessage parses
 * incoming push JSON and dispatches by its TYPE.
 */
package com.skt.prod.phonebook.push;

import android.content.Context;

import com.skt.prod.comm.lib.utils.JsonUtils;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.business.AuthResetManager;
import com.skt.prod.phonebook.business.CacheClearable;
import com.skt.prod.phonebook.business.event.HiddenMenuManager;
import com.skt.prod.phonebook.push.aom.AOMManager;
import com.skt.prod.phonebook.push.gcm.GCMManager;
import com.skt.prod.phonebook.sync.server.ServerSyncManager2;
import com.skt.prod.phonebook.sync.server.data.ResyncType;

import org.json.JSONObject;

public final class PushManager implements CacheClearable {
    private static String sPlaceholder = "";
    Context mContext;
    AccountPreferences mUserSession;
    /**
     * Latest task started; cleared by the task when it ends and by clearCache.
     */
    TokenUpdateTask mTask = null;
    /**
     * Static count of re-registrations made by failing tasks; only clearCache resets it.
     */
    static int sRetryCount = 0;
    /**
     * Last tokens handed to a task; "-1" means none known, which TokenUpdateTask treats as absent.
     */
    static String sAomToken = "-1";
    static String sGcmToken = "-1";

    /*
     * Singleton 인스턴스 획득
     */
    public static PushManager getInstance() {
        return PushManagerHolder.INSTANCE;
    }

    /*
     * Holder 클래스 통한 싱글톤
     */
    PushManager(Context context) {
        mContext = context;
        mUserSession = AccountPreferences.getInstance();
    }

    /**
     * Also called by a failing TokenUpdateTask to retry registration.
     */
    public void registAllPushs() {
        GCMManager.getInstance().register();
        AOMManager.getInstance().checkServiceAvailability();
    }

    @Override
    public void clearCache() {
        // Back to the start state, so the next token of each kind counts as new.
        sRetryCount = 0;
        sAomToken = "-1";
        sGcmToken = "-1";
        mTask = null;
    }
    
    /*
     * 토큰이 바뀌었거나 forceUpdate 인 경우 디바이스 정보 업데이트 작업 시작
     */
    public synchronized void updateDeviceInfo(final String aomToken, final String gcmToken, final boolean forceUpdate) {
        // Nothing is cached or started while the account is not activated.
        if (!AuthResetManager.getInstance().isUserAccountActivated()) {
            return;
        }

        // forceUpdate starts a task even if both tokens match the cache; the task may still find
        // nothing to send and only schedule a recheck.
        boolean mustDoAfterCheck = forceUpdate;

        // A null token leaves that cache as it is; e.g. cache ("-1","-1") and call ("A", null,
        // false) changes only AOM and starts a task with ("A","-1").
        if (aomToken != null && !TextUtils2.isSame(aomToken, sAomToken)) {
            mustDoAfterCheck = true;
            sAomToken = aomToken;
        }

        if (gcmToken != null && !TextUtils2.isSame(gcmToken, sGcmToken)) {
            mustDoAfterCheck = true;
            sGcmToken = gcmToken;
        }
        
        if (mustDoAfterCheck) {
            // The old task is only flagged; its thread keeps running, and it builds no body if
            // makeBody has not run yet.
            if (mTask != null) {
                try {
                    mTask.setCancel();
                } catch (NullPointerException e) {}
            }

            // Each task gets its own thread and the cached tokens as they are now.
            mTask = new TokenUpdateTask(this, sAomToken, sGcmToken);
            new Thread(mTask).start();
        }
    }
    
    public static boolean handlePushMessage(String message) {
        boolean retValue = false;
        if (message != null) {
            try {
                // TYPE 13 passes DATA's MENU_TYPE and OPTION to HiddenMenuManager; TYPE 14 starts
                // an image profile sync when a user id is saved (not -1).
                int action = JsonUtils.getInt(message, "TYPE");
                switch (action) {
                case 13:
                    JSONObject jData = JsonUtils.optJSONObject(message, "DATA");
                    if(jData != null){
                        ResyncType resyncType = ResyncType.forValue(jData.getInt("MENU_TYPE"));
                        String menuKey = jData.getString("OPTION");
                        HiddenMenuManager.openHiddenMenu(resyncType, menuKey);
                    }
                    break;
                case 14:
                    if (AccountPreferences.getInstance().getUserId() != -1) ServerSyncManager2.getInstance().syncImageProfile();
                    retValue = true;
                    break;
                }
            } catch (Exception e) {}
        }
        // True only when TYPE 14 completes, even if no sync was started; null input, other types
        // and any exception give false.
        return retValue;
    }
}
