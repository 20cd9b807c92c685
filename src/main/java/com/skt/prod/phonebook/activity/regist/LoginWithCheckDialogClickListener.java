package com.skt.prod.phonebook.activity.regist;

import android.view.View;

import com.skt.prod.phonebook.R;

final class LoginWithCheckDialogClickListener implements View.OnClickListener {

    final LoginWithCheckDialog dialog;

    LoginWithCheckDialogClickListener(LoginWithCheckDialog loginWithCheckDialog) {
        this.dialog = loginWithCheckDialog;
    }

    /**
     * Negative closes the dialog without further action, and positive delegates to
     * attemptLogin. Clicks from any other view are ignored.
     */
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.llBtnNegative:
                this.dialog.finish();
                return;
            case R.id.llBtnPositive:
                this.dialog.attemptLogin();
                return;
            default:
                return;
        }
    }

}
