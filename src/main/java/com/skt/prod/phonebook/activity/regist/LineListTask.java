/*
 * Fetches the device line list for a login ID and user ID on behalf of LoginNoPhoneActivity, then
 * opens LineSelectActivity so a line can be chosen. The activity's loginId and password go along
 * with the list, with email as the auth type and request code 411. Both outcomes hide the progress
 * dialog and clear isLoginInProgress.
 */
package com.skt.prod.phonebook.activity.regist;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.membership.GetUserDeviceList;
import com.skt.prod.phonebook.common.AuthType2;
import com.skt.prod.phonebook.database.model.LineListModel;
import com.skt.prod.phonebook.api.ApiErrorHandler;

final class LineListTask extends GetUserDeviceList {

    final LoginNoPhoneActivity activity;

    protected LineListTask(final LoginNoPhoneActivity activity, final String loginId, final long userId) {
        super(true, loginId, userId);
        this.activity = activity;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        this.activity.showProgressDialogHold(R.string.account_common_progress);
    }

    @Override
    public final void onFailure(ApiResult result) {
        this.activity.hideProgressDialog();

        ApiErrorHandler.handleApiError(this.activity, result.mResultCode, result.mResultMessage, getRequestApi(), getApiDomain());

        this.activity.isLoginInProgress = false;
    }

    @Override
    public final void onSuccess(LineListModel dataModel) {
        this.activity.hideProgressDialog();

        // The result comes back to LoginNoPhoneActivity under request code 411.
        LineSelectActivity.invokeActivityForResult(this.activity, activity.loginId, activity.password, mUserId, dataModel, AuthType2.EMAIL, 411);

        activity.isLoginInProgress = false;
    }

}
