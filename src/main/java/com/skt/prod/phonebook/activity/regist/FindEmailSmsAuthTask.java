/*
 * Runs an email-lookup request for a phone number, verified by SMS request id and command, and
 * reacts on the owning activity. On success it opens FindEmailSuccessActivity with the returned
 * address, cancels the auth timer and finishes with RESULT_OK. Both outcomes first reset the
 * request state and hide the progress dialog shown in onPreExecute.
 */
package com.skt.prod.phonebook.activity.regist;

import android.app.Activity;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.account.FindEmailSuccessActivity;
import com.skt.prod.phonebook.activity.membership.FindEmailAddr;
import com.skt.prod.phonebook.activity.profile.TwoButtonDialogBuilder;
import com.skt.prod.phonebook.api.ApiErrorHandler;

final class FindEmailSmsAuthTask extends FindEmailAddr {
    final FindEmailSmsAuthActivity activity;

    FindEmailSmsAuthTask(FindEmailSmsAuthActivity activity, String phoneNumber, long smsReqId, String smsCmd) {
        super(phoneNumber, smsReqId, smsCmd);
        this.activity = activity;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        activity.showProgressDialogHold(R.string.account_common_progress);
    }

    @Override
    protected final void onSuccess(String email) {
        FindEmailSmsAuthActivity.resetRequestState(activity);
        activity.hideProgressDialog();
        FindEmailSuccessActivity.invokeActivity(activity, email);

        activity.cancelAuthTimer();
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    protected final void onFailure(ApiResult apiResult) {
        super.onFailure(apiResult);
        FindEmailSmsAuthActivity.resetRequestState(activity);
        activity.hideProgressDialog();

        int resultCode = apiResult.mResultCode;
        // Code 9001 skips the generic error handler and shows a cancelable two-button dialog
        // instead. The upper button finishes the activity with no result set, and the lower one
        // finishes it with RESULT_OK. Cancelling only closes the dialog, since no cancel listener
        // is attached.
        if (resultCode == 9001) {
            final TwoButtonDialogBuilder builder = new TwoButtonDialogBuilder(activity);
            builder.setTitle(R.string.notice).setMessage(R.string.account_no_regist_phonenumber).setCancelable(true)
                    .setUpperBtn(R.string.account_find_email_retry, new FindEmailRetryClickListener(this))
                    .setLowerBtn(R.string.account_find_email_back_to_first, new FindEmailBackClickListener(this))
                    .show();

            activity.cancelAuthTimer();
        } else {
            // For every other code the auth timer is not cancelled and the activity stays open.
            ApiErrorHandler.handleApiError(activity, apiResult.mResultCode, apiResult.mResultMessage, this.getRequestApi(), this.getApiDomain());
            if (resultCode == 16008
                    || resultCode == 16004) {
                activity.onSmsCodeInvalidError();
            }
        }
    }
}
