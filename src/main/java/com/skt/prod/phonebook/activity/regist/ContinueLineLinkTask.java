/*
 * Sends RestoreDormantUserRequest with the given ID for
 * ContinueLineToTheNamedOAuthSmsAuthActivity. Success only hides the progress dialog; failure
 * hides it and reports the error.
 */
package com.skt.prod.phonebook.activity.regist;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.api.ApiErrorHandler;

import org.json.JSONObject;

final class ContinueLineLinkTask extends RestoreDormantUserRequest {
    final ContinueLineToTheNamedOAuthSmsAuthActivity activity;

    public ContinueLineLinkTask(ContinueLineToTheNamedOAuthSmsAuthActivity activity, long illegalId) {
        super(illegalId);
        this.activity = activity;
    }

    @Override
    protected final void onSuccess(JSONObject responseResult) {

        activity.hideProgressDialog();
    }

    @Override
    protected final void onFailure(ApiResult result) {

        activity.hideProgressDialog();

        // 응답 메시지가 없는 경우 기본 오류로 처리
        if (TextUtils2.isTrimEmpty(result.mResultMessage)) {
            ApiErrorHandler.handleApiError(activity, 100016);
        } else {
            ApiErrorHandler.handleApiError(activity, result.mResultCode, result.mResultMessage, getRequestApi(), getApiDomain());
        }
    }
}
