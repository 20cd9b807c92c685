/*
 * Finishes the owning LoginSmsAuthTask's activity once the login-failure dialog shown by that task
 * is dismissed.
 */
package com.skt.prod.phonebook.activity.regist;

import android.content.DialogInterface;

final class LoginSmsAuthDismissListener implements DialogInterface.OnDismissListener {

    final LoginSmsAuthTask owner;

    LoginSmsAuthDismissListener(LoginSmsAuthTask loginSmsAuthTask) {
        owner = loginSmsAuthTask;
    }

    public final void onDismiss(DialogInterface dialogInterface) {
        owner.activity.finish();
    }

}
