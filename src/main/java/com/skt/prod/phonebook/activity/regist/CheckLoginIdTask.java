/*
 * Checks with the server whether the typed login ID exists, as the first request of the password
 * login chain started by LoginBaseActivity.requestLogin. On a reply it hides the progress dialog
 * and then does one of three things: reports an error, blocks the login once the stored password
 * retry count reaches five, or starts a LoginTask with the activity's loginId and password. Every
 * path except the LoginTask hand-off clears isLoginInProgress. That flag is what stops
 * attemptLogin from starting overlapping requests.
 */
package com.skt.prod.phonebook.activity.regist;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.membership.CheckExistLoginIdApi;
import com.skt.prod.phonebook.activity.common.MessageDialog;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.api.ApiErrorHandler;

final class CheckLoginIdTask extends CheckExistLoginIdApi {

    final LoginBaseActivity loginActivity;

    protected CheckLoginIdTask(LoginBaseActivity loginActivity, String loginId) {
        super(loginId);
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

        // Results 2 and 0 each end the attempt with an error. Any other value passes on to the
        // retry check.
        if (result == 2) {
            ApiErrorHandler.handleApiError(loginActivity, 11010, "CheckExistLoginID", "membership");
            loginActivity.isLoginInProgress = false;
        } else if (result == 0) {
            ApiErrorHandler.handleApiError(loginActivity, 100004);
            loginActivity.isLoginInProgress = false;
        } else if (AccountPreferences.getInstance().getPasswordRetryCount() >= 5) {
            MessageDialog.getNewMessageDialog(loginActivity, loginActivity.getString(R.string.login_restrict_title), loginActivity.getString(R.string.login_fail_max_password_retry_count), null).show();
            loginActivity.isLoginInProgress = false;
        } else {
            // isLoginInProgress stays true here because LoginTask now owns the attempt and clears
            // it when it ends.
            new LoginTask(loginActivity, loginActivity.loginId, loginActivity.password).execute();
            loginActivity.showProgressDialogHold(R.string.account_common_progress);
        }
    }

}
