/*
 * Creates an anonymous account from the SMS auth screen, passing the SMS request ID received
 * earlier along with the push token and two consent flags. A held progress dialog covers the call,
 * and both outcomes hide it and call removeAuthedMdn. Success opens the profile screen without a
 * toast and closes with RESULT_OK.
 */
package com.skt.prod.phonebook.activity.regist;

import android.app.Activity;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.account.CreateMyProfileActivity;
import com.skt.prod.phonebook.activity.membership.CreateAnonymousApi;
import com.skt.prod.phonebook.api.ApiErrorHandler;

import org.json.JSONObject;

final class AnonymousSmsAuthTask extends CreateAnonymousApi {
    final CreateAnonymousSmsAuthActivity activity;

    AnonymousSmsAuthTask(CreateAnonymousSmsAuthActivity activity, long smsRequestId,
                                String pushToken, boolean is14Independant, boolean isAgreed) {

        super(smsRequestId, pushToken, is14Independant, isAgreed);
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

        activity.removeAuthedMdn();

        CreateMyProfileActivity.invokeActivityWithoutToast(activity);
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    protected final void onFailure(ApiResult result) {
        super.onFailure(result);
        activity.hideProgressDialog();

        activity.removeAuthedMdn();

        // Errors 16008 and 16004 also go through onSmsCodeInvalidError after the handler runs.
        // That call enables the resend button and restores the input hint, so a new code can be
        // requested.
        ApiErrorHandler.handleApiError(activity, result.mResultCode, result.mResultMessage, getRequestApi(), getApiDomain());

        if (result.mResultCode == 16008 || result.mResultCode == 16004) {
            activity.onSmsCodeInvalidError();
        }
    }
}
