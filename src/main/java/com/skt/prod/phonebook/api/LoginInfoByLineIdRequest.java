/*
 * Looks up the account's login info by its stored line id and, on success, writes the returned
 * USER_ID and LOGIN_ID through setAccountInfo. AuthManager.refreshLoginInfo runs it and checks
 * whether the stored user id changed.
 */
package com.skt.prod.phonebook.api;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.phonebook.business.AccountPreferences;

import org.json.JSONException;
import org.json.JSONObject;

final class LoginInfoByLineIdRequest extends PhonebookBaseApi {

    protected LoginInfoByLineIdRequest() {
        super("membership", "GetLoginInfoByLineId");
    }

    @Override
    protected final org.json.JSONObject makeBody() {
        JSONObject body = new JSONObject();

        try {
            body.put("LINE_ID", AccountPreferences.getInstance().getLineId());
        } catch (JSONException e) {
            body = null;
        }

        return body;
    }

    @Override
    protected final ApiResult doInBackgroundPostExecute(ApiResult result, org.json.JSONObject response) {
        // The base class sets the result code first; fields are read only when it reports 0.
        ApiResult retval = super.doInBackgroundPostExecute(result, response);
        if (retval.mResultCode == 0) {
            try {
                long userId = response.getLong("USER_ID");
                String loginId = response.getString("LOGIN_ID");

                AccountPreferences.getInstance().setAccountInfo(userId, null, null, null, null, null, loginId, null, null);
            } catch (JSONException e) {
                // A success reply that lacks either field becomes result code 1 and nothing is
                // stored, so the caller sees the user id unchanged.
                retval.mResultCode = 1;
                retval.mResultMessage = null;
            }
        }

        return retval;
    }
}
