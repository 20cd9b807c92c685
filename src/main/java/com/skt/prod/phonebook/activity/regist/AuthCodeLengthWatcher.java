/*
 * Keeps the SMS code input to at most four characters and refreshes the complete button after each
 * edit.
 */
package com.skt.prod.phonebook.activity.regist;

import android.text.Editable;
import android.text.TextWatcher;

final class AuthCodeLengthWatcher implements TextWatcher {
    final SmsAuthActivityBase activity;

    AuthCodeLengthWatcher(SmsAuthActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void afterTextChanged(Editable s) {

        // 문자열 길이가 정해진 길이를 초과한 경우 강제로 제거. 이후 다시 정리
        if (s.length() > 4) {
            // The watcher is detached while the text is rewritten, because setText would call
            // afterTextChanged again. For example, pasting "12345" leaves "1234" with the cursor
            // at the end.
            activity.authInput.removeTextChangedListener(this);
            activity.authInput.setText(s.subSequence(0, 4));
            activity.authInput.setSelection(4);
            activity.authInput.addTextChangedListener(this);
        }

        activity.updateCompleteButton();
    }
}
