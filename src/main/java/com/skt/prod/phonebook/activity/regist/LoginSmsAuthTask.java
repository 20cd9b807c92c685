/*
 * Runs the line continuation call for LoginSmsAuthActivity and turns its outcome into screen
 * changes. onPreExecute shows a hold progress dialog. Each callback first calls the base handler,
 * then tells the activity the auth request finished and hides the dialog. Success opens
 * MainActivity fresh and finishes with result -1. A failure either shows a dialog that finishes
 * the activity, passes a dormant account to DormantUserSmsRestoreTask, or goes to ApiErrorHandler.
 */
package com.skt.prod.phonebook.activity.regist;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.common.MessageDialog;
import com.skt.prod.phonebook.activity.main.MainActivity;
import com.skt.prod.phonebook.activity.membership.ContinueLineToTheNamedApi;
import com.skt.prod.phonebook.api.ApiErrorHandler;

import org.json.JSONObject;

final class LoginSmsAuthTask extends ContinueLineToTheNamedApi {

    final LoginSmsAuthActivity activity;

    LoginSmsAuthTask(LoginSmsAuthActivity loginSmsAuthActivity, String userId, String userPwd, long acctId, String tmpAesStr) {
        super(userId, userPwd, acctId, tmpAesStr);
        this.activity = loginSmsAuthActivity;
    }

    protected final void onPreExecute() {
        super.onPreExecute();
        this.activity.showProgressDialogHold(R.string.account_common_progress);
    }

    protected final void onSuccess(JSONObject jsonObject) {
        super.onSuccess(jsonObject);
        LoginSmsAuthActivity.onAuthRequestFinished(this.activity);
        this.activity.hideProgressDialog();
        MainActivity.invokeActivityForNewStart(this.activity);
        // The result is set before finish() so the caller receives -1.
        this.activity.setResult(-1);
        this.activity.finish();
    }

    protected final void onFailure(ApiResult apiResult) {
        super.onFailure(apiResult);
        LoginSmsAuthActivity.onAuthRequestFinished(this.activity);
        this.activity.hideProgressDialog();
        if (apiResult.mResultCode == 10013) {
            MessageDialog.getNewMessageDialog(this.activity, R.string.login_fail, new LoginSmsAuthDismissListener(this)).show();
            return;
        }
        if (apiResult.mResultCode == 11022) {
            // The restore needs USER_ID from the raw response body. If the response, the body or
            // the id (default -1) is missing, nothing more happens and the activity stays open
            // with the dialog hidden.
            if (!(mResponse == null || mResponse.mResultBody == null)) {
                long userId = mResponse.mResultBody.optLong("USER_ID", -1);
                if (userId != -1) {
                    new DormantUserSmsRestoreTask(this.activity, userId).execute();
                    // This second dialog is hidden again by the restore task's callbacks.
                    this.activity.showProgressDialogHold(R.string.dormant_user_progress_message);
                    return;
                }
                return;
            }
            return;
        }
        ApiErrorHandler.handleApiError(this.activity, apiResult.mResultCode, apiResult.mResultMessage, getRequestApi(), getApiDomain());
        // For 16008 and 16004 the activity also gets onSmsCodeInvalidError, after the shared
        // handler has reported the error.
        if (apiResult.mResultCode == 16008 || apiResult.mResultCode == 16004) {
            this.activity.onSmsCodeInvalidError();
        }
    }

}
