/*
 * Runs the anonymous sign-up request for TermsActivity, holding a progress dialog before it starts
 * and hiding it on either outcome. On success it opens the profile screen without a toast, returns
 * RESULT_OK and closes the terms screen. On failure it hands the result code, message, API and
 * domain to ApiErrorHandler.
 */
package com.skt.prod.phonebook.activity.regist;

import android.app.Activity;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.account.CreateMyProfileActivity;
import com.skt.prod.phonebook.activity.membership.CreateAnonymousApi;
import com.skt.prod.phonebook.api.ApiErrorHandler;

import org.json.JSONObject;

final class AccountSignUpTask extends CreateAnonymousApi {
    final TermsActivity activity;

    AccountSignUpTask(TermsActivity activity, String pushToken, boolean isPrivacyChecked, boolean isLocationChecked) {
        // -1L fills the slot where AnonymousSmsAuthTask passes the ID of an SMS request.
        super(-1L, pushToken, isPrivacyChecked, isLocationChecked);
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
        // Both callbacks call this, so the in-progress mark is reset however the request ends.
        TermsActivity.clearSignupInProgress(activity);

        CreateMyProfileActivity.invokeActivityWithoutToast(activity);
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    protected final void onFailure(ApiResult result) {
        super.onFailure(result);

        activity.hideProgressDialog();
        TermsActivity.clearSignupInProgress(activity);

        ApiErrorHandler.handleApiError(activity, result.mResultCode, result.mResultMessage, getRequestApi(), getApiDomain());
    }

}
