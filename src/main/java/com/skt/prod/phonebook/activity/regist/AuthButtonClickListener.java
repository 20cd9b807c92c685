/*
 * Handles taps on the complete and resend buttons of the SMS auth screen. Both buttons share this
 * one listener, which tells them apart by view identity.
 */
package com.skt.prod.phonebook.activity.regist;

import android.view.View;

import com.skt.prod.comm.lib.common.SingleClickListener;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.api.ApiErrorHandler;

final class AuthButtonClickListener extends SingleClickListener {
    final SmsAuthActivityBase activity;

    AuthButtonClickListener( SmsAuthActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public final void onSingleClick(View v) {

        String authCode;
        // Complete is checked in order: if no code was sent yet it reports 16008, if the timer
        // expired it reports 16014, and otherwise the code is validated and submitted.
        if (v == activity.completeButton) {
            if (!activity.smsRequested) {
                //  인증번호 요청이 완료되지 않은 경우
                ApiErrorHandler.handleApiError(activity, 16008);
                activity.authInput.setText("");
            } else if (!activity.timerRunning) {
                // 인증 시간이 만료된 경우
                ApiErrorHandler.handleApiError(activity, 16014);
                if (activity.authInput != null) {
                    activity.authInput.setText("");
                }
            } else {
                authCode = activity.authInput.getText().toString().trim();
                // Trimming can shorten a four-character entry, e.g. " 123" becomes "123" (length
                // 3), which shows the invalid-code dialog instead of making a request.
                if (authCode.length() != 4) {
                    activity.showMessageDialog(R.string.account_invalid_password_popup_msg);
                } else {
                    // The timer is stopped first so its onFinish cannot run during the request.
                    activity.cancelAuthTimer();
                    activity.requestAPI(authCode);
                }
            }
        } else if(v == activity.resendButton){
            activity.authInput.setText("");
            // true makes SmsCheckRequestTask show the sent toast on success.
            activity.requestSmsCode(true);
        }
    }
}
