/*
 * Creates an account from an OAuthLoginModel for TermsActivity, with -1L in the first slot like
 * the other TermsActivity sign-up tasks. A held progress dialog covers the call, and both outcomes
 * hide it and call clearOAuthSignupInProgress. Success opens the profile screen with a toast,
 * unlike AccountSignUpTask, and closes with RESULT_OK; failure goes to ApiErrorHandler.
 */
package com.skt.prod.phonebook.activity.regist;

import android.app.Activity;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.account.CreateMyProfileActivity;
import com.skt.prod.phonebook.activity.membership.CreateUserByStartingOAuth;
import com.skt.prod.phonebook.activity.regist.oauth.OAuthLoginModel;
import com.skt.prod.phonebook.api.ApiErrorHandler;

import org.json.JSONObject;

final class OAuthSignUpTask extends CreateUserByStartingOAuth {
    final TermsActivity activity;

    OAuthSignUpTask(TermsActivity activity, String pushToken, OAuthLoginModel loginModel, boolean isPrivacyChecked, boolean isServiceChecked) {
        super(-1L, pushToken, loginModel, isPrivacyChecked, isServiceChecked);
        this.activity = activity;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        activity.showProgressDialogHold(R.string.account_common_progress);
    }

    @Override
    protected final void onSuccess(JSONObject result) {
        super.onSuccess(result);

        activity.hideProgressDialog();
        // This is reset in both callbacks, so neither outcome leaves the OAuth in-progress mark
        // set.
        TermsActivity.clearOAuthSignupInProgress(activity);

        CreateMyProfileActivity.invokeActivityWithToast(activity);

        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    protected final void onFailure(ApiResult result) {

        super.onFailure(result);

        activity.hideProgressDialog();
        TermsActivity.clearOAuthSignupInProgress(activity);

        ApiErrorHandler.handleApiError(activity, result.mResultCode, result.mResultMessage, getRequestApi(), getApiDomain());
    }
}
