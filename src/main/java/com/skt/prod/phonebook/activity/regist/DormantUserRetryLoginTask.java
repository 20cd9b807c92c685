/*
 * Restores a dormant account and, on success, retries the password login with the activity's
 * stored loginId and password. LoginTask starts this task when its login fails with code 11022.
 */
package com.skt.prod.phonebook.activity.regist;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.api.ApiErrorHandler;

import org.json.JSONObject;

final class DormantUserRetryLoginTask extends RestoreDormantUserRequest {

    final LoginBaseActivity loginActivity;

    public DormantUserRetryLoginTask(LoginBaseActivity loginActivity, long dormantUserId) {
        super(dormantUserId);
        this.loginActivity = loginActivity;
    }

    @Override
    protected final void onSuccess(JSONObject data) {
        this.loginActivity.hideProgressDialog();
        // isLoginInProgress is left set because the new LoginTask takes over the attempt.
        new LoginTask(loginActivity, loginActivity.loginId, loginActivity.password).execute();
        loginActivity.showProgressDialogHold(R.string.account_common_progress);
    }

    @Override
    protected final void onFailure(ApiResult result) {
        this.loginActivity.hideProgressDialog();
        loginActivity.isLoginInProgress = false;

        // Whitespace-only messages count as empty, so the fixed local code 100016 is reported
        // instead.
        if (!TextUtils2.isTrimEmpty(result.mResultMessage)) {
            ApiErrorHandler.handleApiError(loginActivity, result.mResultCode, result.mResultMessage, getRequestApi(), getApiDomain());
        } else {
            ApiErrorHandler.handleApiError(loginActivity, 100016);
        }
    }

}
