/*
 * Runs the base AccountLoginTask with the activity's OAuth model as the login request, then
 * branches on mResultCode after the base task finishes. Code 0 sets RESULT_OK, finishes the
 * activity and continues the base post-processing. Code 11007 shows an already-logged-in toast.
 * Code 11022 with a user ID starts DormantUserNotifyTask, which clears isLoginInProgress itself.
 * Every other non-zero path clears the flag here.
 */
package com.skt.prod.phonebook.activity.regist;

import android.app.Activity;
import android.widget.Toast;

import com.skt.prod.comm.lib.net.request.ApiResponse;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.membership.LoginToTheNamedOAuth;
import com.skt.prod.phonebook.activity.common.MessageToast;
import com.skt.prod.phonebook.business.task.AccountLoginTask;
import com.skt.prod.phonebook.api.ApiErrorHandler;

final class OAuthNamedLoginTask extends AccountLoginTask {

    final LoginActivity loginActivity;

    OAuthNamedLoginTask(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    // Package-level entry point used by LoginActivity
    OAuthNamedLoginTask(LoginActivity loginActivity, byte marker) {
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

        if(mResultCode != 0) {
            if(mResultCode == 11007) {
                loginActivity.isLoginInProgress = false;
                MessageToast.showToastMessage(loginActivity, R.string.account_create_named_password2_toast_already_login, Toast.LENGTH_SHORT);
            } else if(mResultCode == 11022) {
                // The user ID is -1 when the response, body or USER_ID key is missing. For
                // example, a body without USER_ID ends the attempt with no restore and no message.
                long userId = mResponse != null && mResponse.mResultBody != null ? mResponse.mResultBody.optLong("USER_ID", -1) : -1;
                if(userId != -1) {
                    new DormantUserNotifyTask(loginActivity, userId).execute();
                    loginActivity.showProgressDialogHold(R.string.dormant_user_progress_message);
                } else {
                    loginActivity.isLoginInProgress = false;
                }
            } else {
                loginActivity.isLoginInProgress = false;
                ApiErrorHandler.handleApiError(loginActivity, mResultCode, "LoginToTheNamedOAuth", "membership");
            }
        } else {
            loginActivity.setResult(Activity.RESULT_OK);
            loginActivity.finish();

            processPostExecute(!mIsNeedChangeRepository);
        }
    }

    @Override
    protected final ApiResponse getLoginToTheNamedResult() {
        // Reads oauthModel when the base task asks for the response, so SocialLoginCallback must
        // have set it beforehand.
        return new LoginToTheNamedOAuth(loginActivity.oauthModel).sync();
    }

}
