/*
 * Runs the account login from the base AccountLoginTask with the activity's loginId and password,
 * supplying the server call through getLoginToTheNamedResult. After the base task finishes,
 * mResultCode picks the outcome. Code 0 sets RESULT_OK, finishes the activity and continues the
 * base post-processing. Code 11004 shows a failure dialog and adds to the password retry count,
 * and 11007 shows an already-logged-in toast. Code 11022 with a user ID starts
 * DormantUserNotifyTask, and any other code goes to ApiErrorHandler.
 */
package com.skt.prod.phonebook.activity.regist;

import android.app.Activity;
import android.widget.Toast;

import com.skt.prod.comm.lib.net.request.ApiResponse;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.common.MessageDialog;
import com.skt.prod.phonebook.activity.common.MessageToast;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.business.task.AccountLoginTask;
import com.skt.prod.phonebook.api.ApiErrorHandler;
import com.skt.prod.phonebook.sync.server.api.membership.LoginToTheNamedApi;

final class NamedLoginTask extends AccountLoginTask {

    final LoginActivity loginActivity;

    NamedLoginTask(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    // Package-level entry point used by LoginActivity
    NamedLoginTask(LoginActivity loginActivity, byte marker) {
        this(loginActivity);
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        loginActivity.showProgressDialogHold(R.string.account_common_progress);
    }

    @Override
    protected final void onPostExecute(final Void aVoid) {
        super.onPostExecute(aVoid);
        
        loginActivity.hideProgressDialog();

        // The progress dialog is hidden on every path and shown again only when the dormant
        // restore starts.
        if(mResultCode != 0) {
            if(mResultCode == 11004) {
                String msg = ApiErrorHandler.getErrorMsg(loginActivity, mResultCode, null, "LoginToTheNamed", "membership");
                MessageDialog.getNewMessageDialog(loginActivity, loginActivity.getString(R.string.login_fail_title), msg, null).show();
                AccountPreferences.getInstance().addPasswordRetryCount();
            } else if(mResultCode == 11007) {
                MessageToast.showToastMessage(loginActivity, R.string.account_create_named_password2_toast_already_login, Toast.LENGTH_SHORT);
            } else if(mResultCode == 11022) {
                // The user ID is -1 when the response, its body or USER_ID is absent, and then no
                // restore request is made.
                long userId = mResponse != null && mResponse.mResultBody != null ? mResponse.mResultBody.optLong("USER_ID", -1) : -1;
                if(userId != -1) {
                    new DormantUserNotifyTask(loginActivity, userId).execute();
                    loginActivity.showProgressDialogHold(R.string.dormant_user_progress_message);
                }
            } else {
                ApiErrorHandler.handleApiError(loginActivity, mResultCode, "LoginToTheNamed", "membership");
            }
        } else {
            loginActivity.setResult(Activity.RESULT_OK);
            loginActivity.finish();

            // processPostExecute receives the negation of mIsNeedChangeRepository as set by the
            // base task.
            processPostExecute(!mIsNeedChangeRepository);
        }
    }

    @Override
    protected final ApiResponse getLoginToTheNamedResult() {
        // Called by the base task to get the login response. It builds LoginToTheNamedApi from the
        // credentials on the activity at that moment and returns the result of sync().
        return new LoginToTheNamedApi(loginActivity.loginId, loginActivity.password).sync();
    }
    
}
