/*
 * When the code input is tapped, it is handed to PhoneBookUtils.changeFocus with null as the first
 * argument.
 */
package com.skt.prod.phonebook.activity.regist;

import android.view.View;

import com.skt.prod.phonebook.util.PhoneBookUtils;

final class AuthInputClickListener implements View.OnClickListener {
    final SmsAuthActivityBase activity;

    AuthInputClickListener(SmsAuthActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        PhoneBookUtils.changeFocus(null, activity.authInput);
    }
}
