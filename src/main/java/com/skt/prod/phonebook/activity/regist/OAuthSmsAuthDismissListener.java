/*
 * When the login-failure dialog shown by OAuthSmsAuthTask is dismissed, finishes that task's
 * activity with result code 30. The caller then receives 30 instead of another exit's result.
 */
package com.skt.prod.phonebook.activity.regist;

import android.content.DialogInterface;

final class OAuthSmsAuthDismissListener implements DialogInterface.OnDismissListener {

    final OAuthSmsAuthTask owner;

    OAuthSmsAuthDismissListener(OAuthSmsAuthTask loginNoPhoneOAuthSmsAuthTask) {
        owner = loginNoPhoneOAuthSmsAuthTask;
    }

    public final void onDismiss(DialogInterface dialogInterface) {
        owner.activity.setResult(30);
        owner.activity.finish();
    }

}
