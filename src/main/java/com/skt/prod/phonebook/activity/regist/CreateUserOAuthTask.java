/*
 * Runs the screen side of an account-creation request whose parameters (SMS request id, SMS
 * command, OAuth login model and two terms flags) go to the superclass. A holding progress dialog
 * is shown before the request, and either outcome hides it and resets the activity's request state
 * through the static resetRequestState. Success opens the profile screen with a toast, then
 * finishes the activity with RESULT_OK; failure leaves the activity open.
 */
package com.skt.prod.phonebook.activity.regist;

import android.app.Activity;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.account.CreateMyProfileActivity;
import com.skt.prod.phonebook.activity.membership.CreateUserByStartingOAuth;
import com.skt.prod.phonebook.activity.regist.oauth.OAuthLoginModel;
import com.skt.prod.phonebook.api.ApiErrorHandler;

import org.json.JSONObject;

final class CreateUserOAuthTask extends CreateUserByStartingOAuth {
    final CreateUserByStartingOAuthSmsAuthActivity activity;

    CreateUserOAuthTask(CreateUserByStartingOAuthSmsAuthActivity activity, long smsReqId, String smsCmd, OAuthLoginModel socialLoginModel,
                        boolean essentialTerm, boolean optionalTerm) {
        super(smsReqId, smsCmd, socialLoginModel, essentialTerm, optionalTerm);
        this.activity = activity;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        activity.showProgressDialogHold(R.string.account_common_progress);
    }

    @Override
    protected final void onSuccess(JSONObject resultJson) {
        super.onSuccess(resultJson);
        activity.hideProgressDialog();
        CreateUserByStartingOAuthSmsAuthActivity.resetRequestState(activity);
        CreateMyProfileActivity.invokeActivityWithToast(activity);
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    protected final void onFailure(ApiResult apiResult) {
        super.onFailure(apiResult);
        activity.hideProgressDialog();
        CreateUserByStartingOAuthSmsAuthActivity.resetRequestState(activity);
        // The generic error handler runs for every failure code first, so codes 16008 and 16004
        // get both its handling and the onSmsCodeInvalidError call below.
        ApiErrorHandler.handleApiError(activity, apiResult.mResultCode, apiResult.mResultMessage, this.getRequestApi(), this.getApiDomain());

        int resultCode = apiResult.mResultCode;
        if (resultCode == 16008
                || resultCode == 16004) {
            activity.onSmsCodeInvalidError();
        }
    }
}
