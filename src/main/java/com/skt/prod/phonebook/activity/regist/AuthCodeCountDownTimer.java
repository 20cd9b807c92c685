/*
 * Counts down the 60-second validity of a sent code in one-second ticks and writes the remaining
 * seconds into the input hint. When it ends it clears timerRunning, which makes both submit paths
 * report error 16014.
 */
package com.skt.prod.phonebook.activity.regist;

import android.os.CountDownTimer;
import android.widget.Toast;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.common.MessageToast;

final class AuthCodeCountDownTimer extends CountDownTimer {
    final SmsAuthActivityBase activity;

    AuthCodeCountDownTimer( SmsAuthActivityBase activity) {
        super(60000L, 1000L);
        this.activity = activity;
    }

    @Override
    public final void onFinish() {

        activity.remainTime = "0";
        activity.authInput.setHint(activity.getString(R.string.account_valid_remain_time, activity.remainTime));
        MessageToast.showToastMessage(activity, R.string.exfired_auth_code, Toast.LENGTH_SHORT);
        activity.timerRunning = false;
    }

    @Override
    public final void onTick(long millisUntilFinished) {

        // Integer division floors, so 39500 ms shows as "39".
        activity.remainTime = String.valueOf(millisUntilFinished / 1000L);
        activity.authInput.setHint(activity.getString(R.string.account_valid_remain_time, activity.remainTime));

        // Since the count starts at 60000 ms, resend becomes enabled about 20 seconds after a code
        // is sent.
        if (millisUntilFinished < 40000L) {
            // 남은 시간이 40초 미만이면 재전송 버튼 활성화
            activity.resendButton.setEnabled(true);
        }
    }
}
