/*
 * Dormant account restore for a user id, started by ContinueSktUserRequest on its 11022 result. On
 * success it retries the continue-line request; on failure it reports an error. The two requests
 * share the activity's continueStarted flag and its progress dialog.
 */
package com.skt.prod.phonebook.activity.main;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.regist.RestoreDormantUserRequest;
import com.skt.prod.phonebook.api.ApiErrorHandler;

import org.json.JSONObject;

final class DormantUserRequest extends RestoreDormantUserRequest {
    final BeginAsContinueSktUserActivity activity;

    public DormantUserRequest(BeginAsContinueSktUserActivity activity, long userId) {
        super(userId);
        this.activity = activity;
    }

    @Override
    protected final void onSuccess(JSONObject resultBody) {
        activity.hideProgressDialog();
        // continueStarted stops a second ContinueSktUserRequest from starting while one is already
        // under way.
        if (!activity.continueStarted) {
            activity.continueStarted = true;
            new ContinueSktUserRequest(activity).execute();
            activity.showProgressDialogHold(R.string.account_common_progress);
        }
    }

    @Override
    protected final void onFailure(ApiResult apiResult) {
        activity.hideProgressDialog();
        activity.continueStarted = false;
        // A blank server message falls back to error code 100016 instead of the server's text.
        if (!TextUtils2.isTrimEmpty(apiResult.mResultMessage)) {
        ApiErrorHandler.handleApiError(activity,
                                       apiResult.mResultCode,
                                       apiResult.mResultMessage,
                                       getRequestApi(),
                                       getApiDomain());
        } else {
            ApiErrorHandler.handleApiError(activity, 100016);
        }
    }
};
