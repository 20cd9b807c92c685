/*
 * When the code input gains focus, it is passed to PhoneBookUtils.changeFocus with null first;
 * losing focus does nothing.
 */
package com.skt.prod.phonebook.activity.regist;

import android.view.View;

import com.skt.prod.phonebook.util.PhoneBookUtils;

final class AuthInputFocusListener implements View.OnFocusChangeListener {
    final SmsAuthActivityBase activity;

    AuthInputFocusListener(SmsAuthActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            PhoneBookUtils.changeFocus(null, activity.authInput);
        }
    }
}
