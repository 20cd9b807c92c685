/*
 * Fetches the line list for an OAuth login from LoginNoPhoneActivity; OAuthLoginTask2 starts it
 * after succeeding with a user id. While it runs, a hold progress dialog is shown. On success it
 * opens LineSelectActivity for a result, passing the OAuth model, mUserId and the lines. On
 * failure it reports through ApiErrorHandler.
 */
package com.skt.prod.phonebook.activity.regist;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.membership.UserDeviceListOAuthRequest;
import com.skt.prod.phonebook.activity.regist.oauth.OAuthLoginModel;
import com.skt.prod.phonebook.api.ApiErrorHandler;
import com.skt.prod.phonebook.database.model.LineListModel;

final class OAuthLineSelectTask extends UserDeviceListOAuthRequest {

    final LoginNoPhoneActivity activity;

    protected OAuthLineSelectTask(LoginNoPhoneActivity loginNoPhoneActivity, OAuthLoginModel loginUserModel, long j) {
        super(true, loginUserModel, j);
        activity = loginNoPhoneActivity;
    }

    protected final void onPreExecute() {
        super.onPreExecute();
        activity.showProgressDialogHold(R.string.account_common_progress);
    }

    /**
     * isLoginInProgress is cleared last in both callbacks, so the activity can start another
     * request only after the dialog is hidden and the result is handled.
     */
    public final void onFailure(ApiResult apiResult) {
        activity.hideProgressDialog();
        ApiErrorHandler.handleApiError(activity, apiResult.mResultCode, apiResult.mResultMessage, getRequestApi(), getApiDomain());
        activity.isLoginInProgress = false;
    }

    public final void onSuccess(LineListModel lineListModel) {
        activity.hideProgressDialog();
        // The activity's onActivityResult receives 411 as the request code for this launch.
        LineSelectActivity.invokeActivityForResult(activity, activity.oauthModel, mUserId, lineListModel, 411);
        // Set false only after LineSelectActivity has been launched, ending the login chain that
        // OAuthLoginTask2 kept marked as in progress.
        activity.isLoginInProgress = false;
    }

}
