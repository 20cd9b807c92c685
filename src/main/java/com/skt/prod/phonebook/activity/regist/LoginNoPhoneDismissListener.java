/*
 * When a dialog it is set on is dismissed, finishes the continueActivity of the owning
 * ContinueLineToTheNamedOAuthLoginTask. Closing the dialog therefore also leaves that screen.
 */
package com.skt.prod.phonebook.activity.regist;

import android.content.DialogInterface;

final class LoginNoPhoneDismissListener implements DialogInterface.OnDismissListener {

    final ContinueLineToTheNamedOAuthLoginTask owner;

    LoginNoPhoneDismissListener(ContinueLineToTheNamedOAuthLoginTask continueLineToTheNamedOAuthLoginTask) {
        this.owner = continueLineToTheNamedOAuthLoginTask;
    }

    public final void onDismiss(DialogInterface dialogInterface) {
        this.owner.continueActivity.finish();
    }

}
