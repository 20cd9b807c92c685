/*
 * API request that tells the server about changed push tokens, client version and OS version.
 * doInBackgroundPreExecute compares each value with what AccountPreferences saved and ORs changed
 * fields into the mUpdateType bitmask. With no changes it cancels itself and sets a random recheck
 * alarm; otherwise it sleeps a random delay under a minute. makeBody turns the mask into JSON.
 * Success saves the values; failure may re-register, then resets PushManager's cached tokens.
 */
package com.skt.prod.phonebook.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import com.skt.prod.comm.lib.calllog.SystemServices;
import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.api.PhonebookBaseApi;
import com.skt.prod.phonebook.util.PhoneBookUtils;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

final class TokenUpdateTask extends PhonebookBaseApi {
    /**
     * Bits combine in mUpdateType and go out as TYPE; e.g. a new AOM token plus a new OS version
     * gives 1 | 8 = 9.
     */
    public static final int TYPE_AOM = 1;
    public static final int TYPE_GCM = 2; // gcm
    public static final int TYPE_CLIENT_VER = 4;
    public static final int TYPE_OS_VER = 8;

    public int mUpdateType;

    /**
     * Set by setCancel from PushManager or by the task itself when nothing changed; makeBody and
     * onFailureInBackground check it.
     */
    private boolean cancelled = false;
    /**
     * Start as PushManager's cached values; "-1" is turned into null during pre-execute.
     */
    private String aomToken;
    private String gcmToken;
    /**
     * Filled during pre-execute and set to null when unchanged, so they are neither sent nor
     * saved.
     */
    private String clientVersion;
    private String osVersion;

    final PushManager owner;

    public TokenUpdateTask(PushManager ref, String aomToken, String gcmToken) {
        super("membership", "ModifyDeviceInfo");
        
        owner = ref;
        this.aomToken = aomToken;
        this.gcmToken = gcmToken;
        this.mUpdateType = 0;
    }

    /**
     * Only sets the flag; no running work is interrupted.
     */
    public final void setCancel() {
        this.cancelled = true;
    }

    @Override
    protected ApiResult doInBackgroundPreExecute(ApiResult apiResult) {
        apiResult = super.doInBackgroundPreExecute(apiResult);
        // The checks run only if the base pre-execute step left result code 0; any other result is
        // returned untouched.
        if (apiResult.mResultCode == 0) {
            try {
                String packageName = owner.mContext.getPackageName();
                clientVersion = owner.mContext.getPackageManager().getPackageInfo(
                        packageName, PackageManager.GET_SIGNATURES).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                // "unknown" then differs from any other saved version and is sent as a
                // client-version change.
                clientVersion = "unknown";
            }
            osVersion = "Android " + Build.VERSION.RELEASE;

            boolean isNeedUpdate = false;

            // A token unlike the saved one is always sent. The same token is sent again once its
            // last update is more than 68,400,000 ms (19 hours) old; if that token is empty, only
            // the update time is refreshed.
            if (!TextUtils2.isSame(aomToken, "-1")) {
                if (!TextUtils2.isSame(owner.mUserSession.getAOMToken(), aomToken)) {
                    mUpdateType |= TYPE_AOM;
                    isNeedUpdate = true;
                } else if (System.currentTimeMillis() > owner.mUserSession.getAOMTokenUpdateTime() + 68400000L) {
                    if (!TextUtils2.isEmpty(aomToken)) {
                        mUpdateType |= TYPE_AOM;
                        isNeedUpdate = true;
                    } else {
                        owner.mUserSession.setAOMTokenUpdateTime();
                    }
                }
            } else {
                aomToken = null;
            }

            // Same rules as AOM, against the saved GCM registration id and its update time.
            if (!TextUtils2.isSame(gcmToken, "-1")) {
                if (!TextUtils2.isSame(owner.mUserSession.getGCMRegistrationID(), gcmToken)) {
                    mUpdateType |= TYPE_GCM;
                    isNeedUpdate = true;
                } else if (System.currentTimeMillis() > owner.mUserSession.getGCMRegistraionIdUpdateTime() + 68400000L) {
                    if (!TextUtils2.isEmpty(gcmToken)) {
                        mUpdateType |= TYPE_GCM;
                        isNeedUpdate = true;
                    } else {
                        owner.mUserSession.setGCMRegistraionIdUpdateTime();
                    }
                }
            } else {
                gcmToken = null;
            }

            // osVersion always starts with "Android ", so the emptiness test only matters for
            // clientVersion.
            if (!TextUtils2.isEmpty(clientVersion) && !TextUtils2.isSame(clientVersion, owner.mUserSession.getClientVersion())) {
                mUpdateType |= TYPE_CLIENT_VER;
                isNeedUpdate = true;
            } else {
                clientVersion = null;
            }

            if (!TextUtils2.isEmpty(osVersion) && !TextUtils2.isSame(osVersion, owner.mUserSession.getOSVersion())) {
                mUpdateType |= TYPE_OS_VER;
                isNeedUpdate = true;
            } else {
                osVersion = null;
            }

            AlarmManager alarmManager = SystemServices.getInstance().getAlarmManager();
            long seed = System.currentTimeMillis();

            try {
                // Seed is the current time plus PushManager's hash code; if getInstance throws,
                // the time alone is used.
                seed += PushManager.getInstance().hashCode();
            } catch (Exception e) {
            }

            if (!isNeedUpdate) {
                // 변경 사항이 없으면 12시간 이내 임의 시각에 다시 확인하도록 알람 등록 후 요청 취소
                Random random = new Random();
                random.setSeed(seed);
                // Offset in [0, 43,200,000) ms; e.g. a nextLong of 50,000,000 gives 6,800,000 ms,
                // about 1 h 53 min from now.
                long schedule = Math.abs(random.nextLong()) % 43200000L + System.currentTimeMillis();

                Intent aomService = new Intent("com.skt.prod.phonebook.ALARM_UPDATE_PUSH_TOKEN");

                // Only tokens still known are attached; null or empty ones are left off.
                if (!TextUtils2.isEmpty(aomToken)) {
                    aomService.putExtra("aom_token", aomToken);
                }

                if (!TextUtils2.isEmpty(gcmToken)) {
                    aomService.putExtra("gcm_token", gcmToken);
                }

                PendingIntent pendingIntent = PendingIntent.getBroadcast(owner.mContext, 2, aomService, 0);
                // PendingIntent matching ignores extras, so this cancels any earlier alarm for
                // this action and request code 2, whatever tokens it held.
                alarmManager.cancel(pendingIntent);

                // FLAG_UPDATE_CURRENT puts the new extras into the reused PendingIntent before the
                // alarm is set.
                pendingIntent = PendingIntent.getBroadcast(owner.mContext, 2, aomService, PendingIntent.FLAG_UPDATE_CURRENT);
                alarmManager.set(AlarmManager.RTC_WAKEUP, schedule, pendingIntent);

                // Cancelled with result code 110 and no message; makeBody will return null.
                this.cancelled = true;
                apiResult.mResultCode = 110;
                apiResult.mResultMessage = null;
            } else {
                Intent aomService = new Intent("com.skt.prod.phonebook.ALARM_UPDATE_PUSH_TOKEN");
                PendingIntent pendingIntent = PendingIntent.getBroadcast(owner.mContext, 2, aomService, 0);
                // An update is going ahead now, so any pending recheck alarm is dropped.
                alarmManager.cancel(pendingIntent);

                // 요청 분산을 위해 1분 이내 임의 시간 대기
                Random random = new Random();
                random.setSeed(seed);
                // Delay in [0, 60,000) ms; e.g. a nextLong of 125,000 sleeps 5,000 ms. An
                // interrupt only ends the wait early.
                long timeout = Math.abs(random.nextLong()) % 60000L;

                try {
                    Thread.sleep(timeout);
                } catch (InterruptedException e) {
                }
            }
        }

        return apiResult;
    }

    @Override
    protected JSONObject makeBody() {
        // Cancelled tasks and JSONExceptions yield null; otherwise the body holds USER_ID,
        // DEVICE_ID, TYPE and only the fields whose bits are set, e.g. TYPE 9 adds AOM and
        // OS_VERSION.
        if (!cancelled) {
            JSONObject body = new JSONObject();

            try {
                body.put("USER_ID", owner.mUserSession.getUserId());
                body.put("DEVICE_ID", owner.mUserSession.getDeviceId());
                body.put("TYPE", mUpdateType);

                if ((mUpdateType & TYPE_AOM) != 0) {
                    body.put("AOM", aomToken);
                }

                if ((mUpdateType & TYPE_GCM) != 0) {
                    body.put("GCM", gcmToken);
                }

                if ((mUpdateType & TYPE_CLIENT_VER) != 0) {
                    body.put("CLIENT_VERSION", clientVersion);
                }

                if ((mUpdateType & TYPE_OS_VER) != 0) {
                    body.put("OS_VERSION", osVersion);
                }

                return body;
            } catch (JSONException e) {
            }

            return null;
        } else {
            return null;
        }
    }

    @Override
    protected void onFailureInBackground(ApiResult result) {
        if (!cancelled) {
            // Code 9000 or roaming short-circuits before the counter, so those don't use up
            // retries; otherwise the post-increment allows retries at counts 0, 1 and 2, three in
            // all.
            if (result.mResultCode != 9000 && 
                    !PhoneBookUtils.isRoamingState() &&
                    PushManager.sRetryCount++ < 3) {
                owner.registAllPushs();
            }

            // With the cache back at "-1", the next updateDeviceInfo call with any real token
            // counts as a change and starts a new task.
            PushManager.sAomToken = "-1";
            PushManager.sGcmToken = "-1";
            owner.mTask = null;
        }
    }

    @Override
    protected void onSuccessInBackground(JSONObject result) {
        // Values nulled during pre-execute are passed to setDeviceInfo as null.
        owner.mUserSession.setDeviceInfo(aomToken, gcmToken, clientVersion, osVersion);
        owner.mTask = null;
    }
}
