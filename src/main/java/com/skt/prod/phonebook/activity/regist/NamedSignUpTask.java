/*
 * Creates a named account for TermsActivity from the push token, email request key and code, SMS
 * request ID, password and two consent flags. Success hides progress, opens the profile screen
 * with a toast and closes with RESULT_OK. Failure reports the error, except for code 11007.
 */
package com.skt.prod.phonebook.activity.regist;

import android.app.Activity;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.phonebook.activity.account.CreateMyProfileActivity;
import com.skt.prod.phonebook.activity.membership.CreateUserByStarting;
import com.skt.prod.phonebook.api.ApiErrorHandler;

import org.json.JSONObject;

final class NamedSignUpTask extends CreateUserByStarting {
    final TermsActivity activity;

    protected NamedSignUpTask(
            TermsActivity activity,
            String pushToken, String emailRequestIdKey, String emailAuthCode, long smsAuthRequestId,
            String password, boolean isPrivacyChecked, boolean isServiceChecked) {

        // -1L fills the first slot, as it does in AccountSignUpTask and OAuthSignUpTask.
        super(-1L, pushToken, emailRequestIdKey, emailAuthCode, smsAuthRequestId, password, isPrivacyChecked, isServiceChecked);
        this.activity = activity;
    }

    @Override
    protected final void onFailure(ApiResult result) {

        // On 11007 the progress dialog stays up and AlreadyLoginTask takes over; its callbacks
        // hide the dialog and, on success, finish the activity.
        if (result.mResultCode == 11007) {
            new AlreadyLoginTask(activity).execute();
        } else {
            activity.hideProgressDialog();
            ApiErrorHandler.handleApiError(activity, result.mResultCode, result.mResultMessage, getRequestApi(), getApiDomain());
        }
    }

    @Override
    protected final void onSuccess(JSONObject result) {

        activity.hideProgressDialog();

        CreateMyProfileActivity.invokeActivityWithToast(activity);

        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
