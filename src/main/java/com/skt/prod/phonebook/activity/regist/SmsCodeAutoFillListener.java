/*
 * Puts a code delivered by SmsReceiver into the input and moves the cursor to its end; setText
 * also runs AuthCodeLengthWatcher.
 */
package com.skt.prod.phonebook.activity.regist;

final class SmsCodeAutoFillListener implements AuthSmsListener {
    final SmsAuthActivityBase activity;

    SmsCodeAutoFillListener(SmsAuthActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public final void onRecieved(String authNumber) {
        if (activity.authInput != null) {
            activity.authInput.setText(authNumber);
            activity.authInput.setSelection(authNumber.length());
        }
    }
}
