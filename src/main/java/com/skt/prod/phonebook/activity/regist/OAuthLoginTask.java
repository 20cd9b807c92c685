/*
 * Asks the server whether the social account in the OAuth model is registered and hands the answer
 * to the activity's abstract hooks. Result 2 reports an error and ends the attempt. Result 0 calls
 * onOAuthUserNotRegistered and result 1 calls onOAuthUserRegistered. Any other value only hides
 * the progress dialog.
 */
package com.skt.prod.phonebook.activity.regist;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.membership.CheckExistOAuthApi;
import com.skt.prod.phonebook.activity.regist.oauth.OAuthLoginModel;
import com.skt.prod.phonebook.api.ApiErrorHandler;

final class OAuthLoginTask extends CheckExistOAuthApi {

    final LoginBaseActivity loginActivity;

    protected OAuthLoginTask(LoginBaseActivity loginActivity, OAuthLoginModel oAuthModel) {
        super(oAuthModel);
        this.loginActivity = loginActivity;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        loginActivity.showProgressDialogHold(R.string.account_common_progress);
    }

    @Override
    protected final void onFailure(ApiResult result) {
        loginActivity.hideProgressDialog();
        ApiErrorHandler.handleApiError(loginActivity, result.mResultCode, result.mResultMessage, getRequestApi(), getApiDomain());

        loginActivity.isLoginInProgress = false;
    }

    @Override
    protected final void onSuccess(int result) {
        loginActivity.hideProgressDialog();

        if (result == 2) {
            ApiErrorHandler.handleApiError(loginActivity, 11010, "Login", "membership");
            loginActivity.isLoginInProgress = false;
        } else if (result == 0) {
            // For results 0 and 1, isLoginInProgress is left set; the subclass hook decides how
            // the attempt continues and when it ends.
            loginActivity.onOAuthUserNotRegistered();
        } else if (result == 1) {
            loginActivity.onOAuthUserRegistered();
        }
    }

}
