/*
 * Sends the password login for the activity's credentials. It is the last step of the chain
 * started by CheckLoginIdTask and is also started again by DormantUserRetryLoginTask. Success
 * hands the user ID to onLoginUserResolved. Failure code 11004 shows a dialog and raises the
 * stored password retry count that CheckLoginIdTask checks. Code 11022 with a user ID starts a
 * dormant account restore that retries this login.
 */
package com.skt.prod.phonebook.activity.regist;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.membership.Login;
import com.skt.prod.phonebook.activity.common.MessageDialog;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.api.ApiErrorHandler;

final class LoginTask extends Login {

    final LoginBaseActivity loginActivity;

    protected LoginTask(LoginBaseActivity loginActivity, String loginId, String password) {
        super(loginId, password);
        this.loginActivity = loginActivity;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        loginActivity.showProgressDialogHold(R.string.account_common_progress);
    }

    @Override
    public final void onFailure(ApiResult result) {
        loginActivity.hideProgressDialog();

        if (result.mResultCode == 11004) {
            String msg = ApiErrorHandler.getErrorMsg(loginActivity, result.mResultCode, result.mResultMessage, getRequestApi(), getApiDomain());
            MessageDialog.getNewMessageDialog(loginActivity, loginActivity.getString(R.string.login_fail_title), msg, null).show();
            AccountPreferences.getInstance().addPasswordRetryCount();
        } else if (result.mResultCode == 11022) {
            // The user ID is -1 when the response, its body or the USER_ID key is missing. In that
            // case no restore is started and the attempt ends below without a message.
            long userId = mResponse != null && mResponse.mResultBody != null ? mResponse.mResultBody.optLong("USER_ID", -1) : -1;
            if (userId != -1) {
                new DormantUserRetryLoginTask(loginActivity, userId).execute();
                loginActivity.showProgressDialogHold(R.string.dormant_user_progress_message);
                // Returning here skips clearing isLoginInProgress, since DormantUserRetryLoginTask
                // now owns the attempt.
                return;
            }
        } else {
            ApiErrorHandler.handleApiError(loginActivity, result.mResultCode, result.mResultMessage, getRequestApi(), getApiDomain());
        }

        loginActivity.isLoginInProgress = false;
    }

    @Override
    public final void onSuccess(long userId) {
        loginActivity.hideProgressDialog();
        loginActivity.isLoginInProgress = false;

        loginActivity.onLoginUserResolved(userId);
    }

}
