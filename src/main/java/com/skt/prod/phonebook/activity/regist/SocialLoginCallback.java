/*
 * Receives the outcome of an OAuth sign-in for one provider type and turns success into a server
 * check. onProgress shows a dim progress dialog. onSuccess builds the activity's oauthModel from
 * the provider's type, ID and access token, then starts OAuthLoginTask. onFailure hides the dialog
 * and reports the error.
 */
package com.skt.prod.phonebook.activity.regist;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.common.MessageDialog;
import com.skt.prod.phonebook.activity.regist.oauth.OAuthError;
import com.skt.prod.phonebook.activity.regist.oauth.OAuthLoginModel;
import com.skt.prod.phonebook.activity.regist.oauth.OAuthManager;
import com.skt.prod.phonebook.activity.regist.oauth.OAuthProvider;
import com.skt.prod.phonebook.common.AuthType2;
import com.skt.prod.phonebook.api.ApiErrorHandler;

final class SocialLoginCallback implements com.skt.prod.phonebook.activity.regist.oauth.OAuthLoginCallback {

    final LoginBaseActivity loginActivity;
    final AuthType2 socialType;

    SocialLoginCallback(LoginBaseActivity loginActivity, AuthType2 socialType) {
        this.loginActivity = loginActivity;
        this.socialType = socialType;
    }

    @Override
    public final void onSuccess() {
        loginActivity.hideProgressDialog();
        OAuthProvider provider = OAuthManager.getInstance(socialType);
        // The model is stored on the activity because OAuthNamedLoginTask later reads it from
        // there.
        loginActivity.oauthModel = new OAuthLoginModel(provider.getOAuthType(), provider.getId(), provider.getAccessToken());
        new OAuthLoginTask(loginActivity, loginActivity.oauthModel).execute();

    }

    @Override
    public final void onProgress() {
        loginActivity.showProgressDialogDimHold("");
    }

    @Override
    public final void onFailure(OAuthError error) {
        loginActivity.hideProgressDialog();
        // Any error other than these two only hides the progress dialog.
        if (error == OAuthError.COMMON_ERROR) {
            // Reusing the activity's dialog field keeps repeated failures from stacking dialogs; a
            // new one is made only when none exists or the last one has closed.
            if (loginActivity.dialog == null || !loginActivity.dialog.isShowing()) {
                loginActivity.dialog = MessageDialog.getNewMessageDialog(loginActivity, R.string.notice, R.string.account_oauth_login_failure);
                loginActivity.dialog.show();
            }
        } else if (error == OAuthError.NETWORK_NOT_AVAILABLE) {
            // Code 99 is what ApiErrorHandler receives when the network is unavailable.
            ApiErrorHandler.handleApiError(loginActivity, 99);
        }
    }

}
