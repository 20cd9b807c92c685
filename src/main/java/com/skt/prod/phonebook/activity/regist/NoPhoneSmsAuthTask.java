/*
 * Sends the CreateDeviceToLine request for LoginNoPhoneSmsAuthActivity and maps the reply onto the
 * activity. onPreExecute shows a hold progress dialog, and each callback first reports that the
 * request finished and hides that dialog. Success sets result -1, opens MainActivity and finishes.
 * Code 11002 finishes with result 23. Code 10009 shows a failure dialog that finishes with 30 when
 * dismissed. Any other code goes to ApiErrorHandler.
 */
package com.skt.prod.phonebook.activity.regist;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.common.MessageDialog;
import com.skt.prod.phonebook.activity.main.MainActivity;
import com.skt.prod.phonebook.activity.membership.CreateDeviceToLineApi;
import com.skt.prod.phonebook.api.ApiErrorHandler;

import org.json.JSONObject;

final class NoPhoneSmsAuthTask extends CreateDeviceToLineApi {

    final LoginNoPhoneSmsAuthActivity activity;

    NoPhoneSmsAuthTask(LoginNoPhoneSmsAuthActivity loginNoPhoneSmsAuthActivity, String userId, String userPwd, long userId2, long acctId, long lineId, String tmpAesStr) {
        super(userId, userPwd, userId2, acctId, lineId, tmpAesStr);
        this.activity = loginNoPhoneSmsAuthActivity;
    }

    protected final void onPreExecute() {
        super.onPreExecute();
        this.activity.showProgressDialogHold(R.string.account_common_progress);
    }

    protected final void onSuccess(JSONObject jsonObject) {
        LoginNoPhoneSmsAuthActivity.onAuthRequestFinished(this.activity);
        this.activity.hideProgressDialog();
        // The result is set before finish() so the caller sees -1 when this screen closes.
        this.activity.setResult(-1);
        MainActivity.invokeActivityForNewStart(this.activity);
        this.activity.finish();
    }

    protected final void onFailure(ApiResult apiResult) {
        LoginNoPhoneSmsAuthActivity.onAuthRequestFinished(this.activity);
        this.activity.hideProgressDialog();
        if (apiResult.mResultCode == 11002) {
            // Finishes at once with 23 and shows no message, leaving the reaction to the caller.
            this.activity.setResult(23);
            this.activity.finish();
        } else if (apiResult.mResultCode == 10009) {
            MessageDialog.getNewMessageDialog(this.activity, R.string.login_fail, new NoPhoneSmsAuthDismissListener(this)).show();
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
