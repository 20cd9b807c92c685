/*
 * Asks the membership service to restore a dormant user's data. Then, still in the background, it
 * polls CheckDormantUserRequest until the account is no longer dormant. The restore reply can set
 * the poll interval and count. The final ApiResult code is 0 once a poll reports the user not
 * dormant, the poll's own code if a poll fails, and 100016 if every poll shows the user still
 * dormant.
 */
package com.skt.prod.phonebook.activity.regist;

import android.os.SystemClock;

import com.skt.prod.comm.lib.net.request.ApiResponse;
import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.phonebook.api.PhonebookApi;
import com.skt.prod.phonebook.api.PhonebookSyncApi;

import org.json.JSONException;
import org.json.JSONObject;

public class RestoreDormantUserRequest extends PhonebookApi {

    /**
     * Package-visible so CheckDormantUserRequest can put it in its body.
     */
    long userId;
    private long intervalSec;
    private long checkCount;

    public RestoreDormantUserRequest(long userId) {
        super("membership", "RestoreDormantUserData");
        this.userId = userId;
        setFreeAPI();
    }

    protected final JSONObject makeBody() {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("USER_ID", this.userId);
        } catch (JSONException e) {
            jsonObject = null;
        }
        return jsonObject;
    }

    protected final ApiResult doInBackgroundPostExecute(ApiResult apiResult, JSONObject jsonObject) {
        ApiResult doInBackgroundPostExecute = super.doInBackgroundPostExecute(apiResult, jsonObject);
        // A failed restore call returns its own code without polling.
        if (doInBackgroundPostExecute.mResultCode != 0) {
            return doInBackgroundPostExecute;
        }
        if (jsonObject != null) {
            // Each key has its own default. A reply without either key gives 60 checks 10 seconds
            // apart, about 600 seconds of waiting at most. With a null body both fields stay 0,
            // the loop never runs, and the code becomes 100016.
            this.intervalSec = (long) jsonObject.optInt("CHECK_INTERVAL_SEC", 10);
            this.checkCount = (long) jsonObject.optInt("CHECK_CNT", 60);
        }
        // Poll until the user is no longer dormant or the check count runs out.
        PhonebookSyncApi checkDormantUserRequest = new CheckDormantUserRequest(this);
        for (int i = 0; ((long) i) < this.checkCount; i++) {
            ApiResponse sync = checkDormantUserRequest.sync();
            // A failed or bodiless poll copies the poll's code, so a bodiless poll with code 0
            // ends with code 0.
            if (sync.mResultCode != 0 || sync.mResultBody == null) {
                doInBackgroundPostExecute.mResultCode = sync.mResultCode;
                return doInBackgroundPostExecute;
            }
            // Any value other than exactly "Y", including a missing key, counts as no longer
            // dormant, and the result gets the poll's code, which is 0 here.
            if (!"Y".equals(sync.mResultBody.optString("DORMANT_YN"))) {
                doInBackgroundPostExecute.mResultCode = sync.mResultCode;
                return doInBackgroundPostExecute;
            }
            // Seconds are converted to milliseconds. The sleep also follows the last still-dormant
            // check before the timeout code is set.
            SystemClock.sleep(this.intervalSec * 1000);
        }
        doInBackgroundPostExecute.mResultCode = 100016;
        return doInBackgroundPostExecute;
    }

}
