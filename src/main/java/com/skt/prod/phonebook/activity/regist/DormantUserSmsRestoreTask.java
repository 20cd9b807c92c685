/*
 * Restore step for a dormant account found during SMS-auth login on LoginSmsAuthActivity. Unlike
 * the OAuth version, success only hides the progress dialog and does not retry the login. Failures
 * go to ApiErrorHandler.
 */
package com.skt.prod.phonebook.activity.regist;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.api.ApiErrorHandler;

import org.json.JSONObject;

final class DormantUserSmsRestoreTask extends RestoreDormantUserRequest {

    final LoginSmsAuthActivity activity;

    public DormantUserSmsRestoreTask(LoginSmsAuthActivity loginSmsAuthActivity, long userId) {
        super(userId);
        activity = loginSmsAuthActivity;
    }

    protected final void onSuccess(JSONObject jsonObject) {
        activity.hideProgressDialog();
    }

    protected final void onFailure(ApiResult apiResult) {
        activity.hideProgressDialog();
        // Blank or whitespace-only messages fall back to reporting code 100016 alone.
        if (!TextUtils2.isTrimEmpty(apiResult.mResultMessage)) {
            ApiErrorHandler.handleApiError(activity, apiResult.mResultCode, apiResult.mResultMessage, getRequestApi(), getApiDomain());
        } else {
            ApiErrorHandler.handleApiError(activity, 100016);
        }
    }

}
