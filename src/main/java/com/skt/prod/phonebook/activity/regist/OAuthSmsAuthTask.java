/*
 * Sends the OAuth CreateDeviceToLine request for LoginNoPhoneOAuthSmsAuthActivity, with the login
 * model and the user, line and device ids. onPreExecute shows a hold progress dialog, and each
 * callback first reports that the request finished and hides that dialog. Success sets result -1,
 * opens MainActivity and finishes. Code 11002 finishes with 23. Code 10009 shows a failure dialog
 * that finishes with 30 when dismissed. Other codes go to ApiErrorHandler.
 */
package com.skt.prod.phonebook.activity.regist;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.common.MessageDialog;
import com.skt.prod.phonebook.activity.main.MainActivity;
import com.skt.prod.phonebook.activity.membership.CreateDeviceToLineOAuth;
import com.skt.prod.phonebook.activity.regist.oauth.OAuthLoginModel;
import com.skt.prod.phonebook.api.ApiErrorHandler;

import org.json.JSONObject;

final class OAuthSmsAuthTask extends CreateDeviceToLineOAuth {

    final LoginNoPhoneOAuthSmsAuthActivity activity;

    OAuthSmsAuthTask(LoginNoPhoneOAuthSmsAuthActivity loginNoPhoneOAuthSmsAuthActivity, OAuthLoginModel loginUserModel, long userId, long lineId, long deviceId, String tmpAesStr) {
        super(loginUserModel, userId, lineId, deviceId, tmpAesStr);
        this.activity = loginNoPhoneOAuthSmsAuthActivity;
    }

    protected final void onPreExecute() {
        super.onPreExecute();
        this.activity.showProgressDialogHold(R.string.account_common_progress);
    }

    protected final void onSuccess(JSONObject jsonObject) {
        LoginNoPhoneOAuthSmsAuthActivity.onAuthRequestFinished(this.activity);
        this.activity.hideProgressDialog();
        // The result is set before finish() so the caller sees -1 when this screen closes.
        this.activity.setResult(-1);
        MainActivity.invokeActivityForNewStart(this.activity);
        this.activity.finish();
    }

    protected final void onFailure(ApiResult apiResult) {
        LoginNoPhoneOAuthSmsAuthActivity.onAuthRequestFinished(this.activity);
        this.activity.hideProgressDialog();
        if (apiResult.mResultCode == 11002) {
            // Finishes at once with 23 and shows no message, leaving the reaction to the caller.
            this.activity.setResult(23);
            this.activity.finish();
        } else if (apiResult.mResultCode == 10009) {
            MessageDialog.getNewMessageDialog(this.activity, R.string.login_fail, new OAuthSmsAuthDismissListener(this)).show();
        } else {
            ApiErrorHandler.handleApiError(this.activity, apiResult.mResultCode, apiResult.mResultMessage, getRequestApi(), getApiDomain());
            // For 16008 and 16004 the activity also gets onSmsCodeInvalidError, after the shared
            // handler has reported the error.
            if (apiResult.mResultCode == 16008 || apiResult.mResultCode == 16004) {
                this.activity.onSmsCodeInvalidError();
            }
        }
    }

}
