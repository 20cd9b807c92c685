/*
 * When the login-failure dialog shown by NoPhoneSmsAuthTask is dismissed, finishes that task's
 * activity with result code 30. The caller then receives 30 instead of the result from other
 * exits.
 */
package com.skt.prod.phonebook.activity.regist;

import android.content.DialogInterface;

final class NoPhoneSmsAuthDismissListener implements DialogInterface.OnDismissListener {

    final NoPhoneSmsAuthTask owner;

    NoPhoneSmsAuthDismissListener(NoPhoneSmsAuthTask loginNoPhoneSmsAuthTask) {
        owner = loginNoPhoneSmsAuthTask;
    }

    public final void onDismiss(DialogInterface dialogInterface) {
        owner.activity.setResult(30);
        owner.activity.finish();
    }

}
