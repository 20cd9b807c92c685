/*
 * Sends the selected contact account to the server as a "name:type" key, together with the user,
 * line and device IDs. Before the request, an unforced task ends early with code 110 when
 * preferences already record the same key as server-synced. After the request, success stores the
 * key and resets TAccountHelper.retryDelay to 5000 ms. A failure posts a
 * RetrySetContactAccountNameRunnable on the main handler after the current delay, doubles the
 * delay and sets accountSyncStatus to -1.
 */
package com.skt.prod.phonebook.account;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.api.PhonebookBaseApi;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.business.AccountPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/*module*/final class SetContactAccountNameTask extends PhonebookBaseApi {
    private String accountKey;
    private boolean forceSync;
    //==============================================================================================
    // 생성자
    //==============================================================================================
    public SetContactAccountNameTask(String name, String type, boolean forceSync) {
        super("membership", "SetDeviceContactAccountName");

        mIsSingletonApi = true;
        // For the T account this gives "TContacts:com.skt.prod", the same format
        // TAccountHelper.isTAccount splits on the colon.
        accountKey = name + ":" + type;
        this.forceSync = forceSync;
    }

    @Override
    protected final JSONObject makeBody() {
        JSONObject jObj = new JSONObject();

        try {
            jObj.put("USER_ID", AccountPreferences.getInstance().getUserId());
            jObj.put("LINE_ID", AccountPreferences.getInstance().getLineId());
            jObj.put("DEVICE_ID", AccountPreferences.getInstance().getDeviceId());
            jObj.put("CONTACT_ACCOUNT_NAME", accountKey); // 계정명:계정타입

        } catch (JSONException e) {
            // A JSON error yields a null body rather than a partial one.
            jObj = null;
        }

        return jObj;
    }

    @Override
    protected final ApiResult doInBackgroundPreExecute(ApiResult result) {
        result = super.doInBackgroundPreExecute(result);
        if (result.mResultCode == 0) {
            // A forced task skips this check, so it always reaches the server even when the key
            // matches.
            if (!forceSync && TextUtils2.isSame(AccountPreferences.getInstance().getServerSyncAccountNameAndType(), accountKey)) {
                // server-synced already, do nothing
                TAccountHelper.accountSyncStatus = 1;

                // Code 110 marks the already-synced case; doInBackgroundPostExecute treats it as
                // success without storing the key again.
                result.mResultCode = 110;
                result.mResultMessage = null;
            }
        }
        return result;
    }

    @Override
    protected final ApiResult doInBackgroundPostExecute(ApiResult result, JSONObject jRootObj) {
        result = super.doInBackgroundPostExecute(result, jRootObj);
        if (result.mResultCode == 0) { // 성공
            // Resets the backoff so the next failure waits 5 seconds again.
            TAccountHelper.retryDelay = 5000;
            AccountPreferences.getInstance().setServerSyncAccountNameAndType(accountKey);
        } else if (result.mResultCode == 110) { // 이미 sync된 경우.. ok
            TAccountHelper.retryDelay = 5000;
        } else { // 실패시에
            // 5초후 재시도, 두번째 때 10초, 그 담에 20초...
            TpdApplication.getInstance().getMainHandler()
                    .postDelayed(new RetrySetContactAccountNameRunnable(this), TAccountHelper.retryDelay);
            // The delay doubles after each failure that follows: 5000, 10000, 20000, 40000 ms.
            TAccountHelper.retryDelay *= 2;
            TAccountHelper.accountSyncStatus = -1;
        }
        return result;
    }
}
