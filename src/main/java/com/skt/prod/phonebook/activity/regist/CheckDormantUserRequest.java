/*
 * Builds the membership CheckDormantUser request. Its body carries only the user id read from the
 * RestoreDormantUserRequest that created it. That restore request runs it over and over with
 * sync() to poll whether the account is still dormant.
 */
package com.skt.prod.phonebook.activity.regist;

import com.skt.prod.phonebook.api.PhonebookSyncApi;

import org.json.JSONException;
import org.json.JSONObject;

final class CheckDormantUserRequest extends PhonebookSyncApi {

    final RestoreDormantUserRequest request;

    public CheckDormantUserRequest(RestoreDormantUserRequest restoreDormantUserRequest) {
        super("membership", "CheckDormantUser");
        request = restoreDormantUserRequest;
        mCheckAuthEnable = false;
    }

    protected final JSONObject makeBody() {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("USER_ID", request.userId);
        } catch (JSONException e) {
            // If building the JSON fails, the body becomes null rather than a partly filled
            // object.
            jsonObject = null;
        }
        return jsonObject;
    }

}
