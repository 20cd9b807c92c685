/*
 * On a click on the password field, calls PhoneBookUtils.changeFocus with the email and password
 * fields, the same call PasswordFocusListener makes on focus gain.
 */
package com.skt.prod.phonebook.activity.regist;

import android.view.View;

import com.skt.prod.phonebook.util.PhoneBookUtils;

final class PasswordClickListener implements View.OnClickListener {

    final LoginBaseActivity loginActivity;

    PasswordClickListener(LoginBaseActivity activity) {
        loginActivity = activity;
    }

    @Override
    public final void onClick(View v) {
        PhoneBookUtils.changeFocus(loginActivity.emailInput, loginActivity.passwordInput);
    }

}
