/*
 * Lets the keyboard's Done action submit the SMS code with the same checks as the complete button.
 * If no code was sent yet it reports 16008, and if the timer expired it reports 16014. Otherwise a
 * trimmed four-character code stops the timer and goes to requestAPI.
 */
package com.skt.prod.phonebook.activity.regist;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.api.ApiErrorHandler;

final class AuthInputEditorListener implements TextView.OnEditorActionListener {
    final SmsAuthActivityBase activity;

    AuthInputEditorListener(SmsAuthActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        String authCode;
        switch (actionId) {
            case EditorInfo.IME_ACTION_DONE:

                // Done with fewer or more than four characters does nothing here.
                if (activity.authInput.getEditableText().length() == 4) {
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
                        if (authCode.length() != 4) {
                            activity.showMessageDialog(R.string.account_invalid_password_popup_msg);
                        } else {
                            activity.cancelAuthTimer();
                            activity.requestAPI(authCode);
                        }
                    }
                }
            // Done falls through to this break, so every action ends at the false return.
            default:
                break;
        }

        // Returning false leaves the action unconsumed, so the editor's default Done handling
        // still runs.
        return false;
    }
}
