/*
 * Requests a web session key using the stored auth id and password, and on success stores the key
 * and its expiry against the auth id that was sent.
 */
package com.skt.prod.phonebook.api;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.phonebook.business.AccountPreferences;

import org.json.JSONException;
import org.json.JSONObject;

final class SessionKeyRequest extends PhonebookBaseApi {

    private AccountPreferences accountStore = AccountPreferences.getInstance();
    private long authId;

    public SessionKeyRequest() {
        super("Auth", "authentication", "GetSessionKey");
    }

    @Override
    protected final JSONObject makeBody() {
        JSONObject body = new JSONObject();

        // Captured when the body is built so onSuccessInBackground stores the key under the id
        // actually sent, even if the stored id changes meanwhile.
        authId = accountStore.getAuthId();

        try {
            body.put("AUTH_ID", authId);
            body.put("AUTH_PASSWORD", accountStore.getAuthPassword());
        } catch (Exception e) {
            body = null;
        }

        return body;
    }

    /**
     * Failure needs no handling here: AuthManager.refreshSessionKeyIfNeeded detects it from the
     * still-empty session cookie.
     */
    @Override
    protected final void onFailureInBackground(ApiResult retval) {
        // Do nothing.
    }

    @Override
    protected final void onSuccessInBackground(org.json.JSONObject response) {
        try {
            // If either field is missing, nothing is stored and the renewal counts as failed.
            accountStore.setWebSessionKey(authId, response.getString("SESSION_KEY"), response.getString("SESSION_KEY_EXPIRE_YMDT"));
        } catch (JSONException e) {
        }
    }
}
