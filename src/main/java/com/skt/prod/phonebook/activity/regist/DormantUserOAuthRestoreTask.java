/*
 * Restores a dormant account found during OAuth login on LoginNoPhoneActivity, then picks the
 * login up again. On success it starts a fresh OAuthLoginTask2 with the activity's oauthModel. On
 * failure it clears the activity's login flag and reports the error.
 */
package com.skt.prod.phonebook.activity.regist;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.api.ApiErrorHandler;

import org.json.JSONObject;

final class DormantUserOAuthRestoreTask extends RestoreDormantUserRequest {

    final LoginNoPhoneActivity activity;

    public DormantUserOAuthRestoreTask(LoginNoPhoneActivity loginNoPhoneActivity, long userId) {
        super(userId);
        activity = loginNoPhoneActivity;
    }

    protected final void onSuccess(JSONObject jsonObject) {
        activity.hideProgressDialog();
        // Stays true because the login goes on in the new task, and that chain resets the flag
        // when it ends.
        activity.isLoginInProgress = true;
        new OAuthLoginTask2(activity, activity.oauthModel).execute();
    }

    protected final void onFailure(ApiResult apiResult) {
        activity.hideProgressDialog();
        activity.isLoginInProgress = false;
        // A blank or whitespace-only server message is reported by code 100016 alone, so no empty
        // text is shown.
        if (!TextUtils2.isTrimEmpty(apiResult.mResultMessage)) {
            ApiErrorHandler.handleApiError(activity, apiResult.mResultCode, apiResult.mResultMessage, getRequestApi(), getApiDomain());
        } else {
            ApiErrorHandler.handleApiError(activity, 100016);
        }
    }
}
