/*
 * Calls PhoneBookUtils.changeFocus with the email and password fields each time the password field
 * gains focus. Losing focus does nothing, and clicks that keep focus are handled by
 * PasswordClickListener.
 */
package com.skt.prod.phonebook.activity.regist;

import android.view.View;

import com.skt.prod.phonebook.util.PhoneBookUtils;

final class PasswordFocusListener implements View.OnFocusChangeListener {

    final LoginBaseActivity loginActivity;

    PasswordFocusListener(LoginBaseActivity activity) {
        loginActivity = activity;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            PhoneBookUtils.changeFocus(loginActivity.emailInput, loginActivity.passwordInput);
        }
    }

}
