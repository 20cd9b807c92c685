/*
 * OAuth login step of LoginNoPhoneActivity. It is chained as login, then an optional dormant
 * restore, then line selection. On success it hides the dialog and starts OAuthLineSelectTask with
 * the returned user id. Failure with code 11022 and a USER_ID starts DormantUserOAuthRestoreTask,
 * whose success creates a new OAuthLoginTask2. Other codes go to ApiErrorHandler.
 */
package com.skt.prod.phonebook.activity.regist;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.membership.LoginOAuth;
import com.skt.prod.phonebook.activity.regist.oauth.OAuthLoginModel;
import com.skt.prod.phonebook.api.ApiErrorHandler;

// 실패하면 휴면.
final class OAuthLoginTask2 extends LoginOAuth {

    final LoginNoPhoneActivity activity;

    protected OAuthLoginTask2(LoginNoPhoneActivity loginNoPhoneActivity, OAuthLoginModel loginUserModel) {
        super(loginUserModel);
        activity = loginNoPhoneActivity;
    }

    protected final void onPreExecute() {
        super.onPreExecute();
        activity.showProgressDialogHold(R.string.account_common_progress);
    }

    public final void onFailure(ApiResult apiResult) {
        activity.hideProgressDialog();
        // Only 11022 with a USER_ID in the response body starts a restore. The progress dialog and
        // isLoginInProgress stay set until the restore task reports back.
        if (apiResult.mResultCode == 11022) {
            if (!(mResponse == null || mResponse.mResultBody == null)) {
                long userId = mResponse.mResultBody.optLong("USER_ID", -1);
                if (userId != -1) {
                    new DormantUserOAuthRestoreTask(activity, userId).execute();
                    activity.showProgressDialogHold(R.string.dormant_user_progress_message);
                    return;
                }
            }
        } else {
            ApiErrorHandler.handleApiError(activity, apiResult.mResultCode, apiResult.mResultMessage, getRequestApi(), getApiDomain());
        }
        // Reached for errors other than 11022, and for 11022 without a usable id; in the second
        // case no message is shown, but the flag is still released.
        activity.isLoginInProgress = false;
    }

    public final void onSuccess(long userId) {
        activity.hideProgressDialog();
        // Set to true again because OAuthLineSelectTask clears it only when it finishes.
        activity.isLoginInProgress = true;
        new OAuthLineSelectTask(activity, activity.oauthModel, userId).execute();
    }

}
