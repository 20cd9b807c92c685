/*
 * Requests an SMS code for the screen's phone number, using the service, domain and API names the
 * activity supplies. While running it disables resend and holds a progress dialog, and it counts
 * the request only when the result code is 0. On success it starts the 60-second
 * AuthCodeCountDownTimer and marks the code as sent; on failure it re-enables resend and reports
 * the error.
 */
package com.skt.prod.phonebook.activity.regist;

import android.widget.Toast;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.api.SmsCheckRequest;
import com.skt.prod.phonebook.activity.common.MessageToast;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.api.ApiErrorHandler;

import org.json.JSONObject;

final class SmsCheckRequestTask extends SmsCheckRequest {
    final SmsAuthActivityBase activity;

    private boolean showSentToast = false;

    protected SmsCheckRequestTask(SmsAuthActivityBase activity, String phoneNumber, boolean isResend){
        super(activity.getSMSCheckService(), activity.getSMSCheckDomain(), activity.getSMSCheckApi(), phoneNumber);
        this.activity = activity;
        // A resend shows a sent toast, while the automatic first request stays silent.
        showSentToast = isResend;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        activity.resendButton.setEnabled(false);
        activity.showProgressDialogHold(R.string.account_common_progress);
    }

    @Override
    protected final ApiResult doInBackgroundPostExecute(ApiResult apiResult, JSONObject result) {

        // The superclass result is kept as is; this step only adds the counting.
        apiResult = super.doInBackgroundPostExecute(apiResult, result);

        if (apiResult.mResultCode == 0) {
            // 성공했을 경우에만 카운트를 올린다.
            AccountPreferences.getInstance().addSmsRetryCount(activity.getSmsRequestType());
        }

        return apiResult;
    }

    @Override
    protected final void onFailure(ApiResult result) {

        // Clearing the reference lets requestSmsCode start a new request.
        activity.smsRequestTask = null;
        activity.resendButton.setEnabled(true);
        activity.hideProgressDialog();

        ApiErrorHandler.handleApiError(activity, result.mResultCode, result.mResultMessage, getRequestApi(), getApiDomain());
    }

    @Override
    protected final void onSuccess(long requestId) {
        activity.smsRequestTask = null;
        activity.hideProgressDialog();

        if(showSentToast) {
            MessageToast.showToastMessage(activity, R.string.account_terms_privacy_toast_sent, Toast.LENGTH_SHORT);
        }

        activity.smsRequested = true;
        activity.mSmsRequestId = requestId;
        activity.resendButton.setEnabled(false);
        // Any earlier timer is cancelled first so only one countdown writes to the hint.
        activity.cancelAuthTimer();
        // The hint shows 60 immediately, before the first tick arrives.
        activity.authInput.setHint(activity.getString(R.string.account_valid_remain_time, Integer.valueOf(60)));
        activity.authTimer = new AuthCodeCountDownTimer(activity);
        activity.authTimer.start();
        activity.timerRunning = true;

    }
}
