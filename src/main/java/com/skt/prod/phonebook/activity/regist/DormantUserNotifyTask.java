/*
 * Sends a request to restore a dormant user account for the named login tasks when they get code
 * 11022, and only closes out the attempt afterwards without logging in again. Both outcomes hide
 * the progress dialog and clear isLoginInProgress.
 */
package com.skt.prod.phonebook.activity.regist;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.api.ApiErrorHandler;

import org.json.JSONObject;

final class DormantUserNotifyTask extends RestoreDormantUserRequest {

    final LoginActivity loginActivity;

    public DormantUserNotifyTask(LoginActivity loginActivity, long dormantUserId) {
        super(dormantUserId);
        this.loginActivity = loginActivity;
    }

    @Override
    protected final void onSuccess(JSONObject data) {
        loginActivity.hideProgressDialog();
        loginActivity.isLoginInProgress = false;
    }

    @Override
    protected final void onFailure(ApiResult result) {
        loginActivity.hideProgressDialog();

        loginActivity.isLoginInProgress = false;

        // A blank or whitespace-only server message falls back to the local error code 100016
        // instead of showing the server text.
        if(!TextUtils2.isTrimEmpty(result.mResultMessage)) {
            ApiErrorHandler.handleApiError(loginActivity, result.mResultCode, result.mResultMessage, getRequestApi(), getApiDomain());
        } else {
            ApiErrorHandler.handleApiError(loginActivity, 100016);
        }
    }

}
