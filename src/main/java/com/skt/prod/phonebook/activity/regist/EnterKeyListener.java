/*
 * Turns an Enter or D-pad center key in the password field into a login attempt on the owning
 * activity.
 */
package com.skt.prod.phonebook.activity.regist;

import android.view.KeyEvent;
import android.view.View;

final class EnterKeyListener implements View.OnKeyListener {

    final LoginBaseActivity loginActivity;

    EnterKeyListener(LoginBaseActivity activity) {
        loginActivity = activity;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        boolean ret = false;
        if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            // Only ACTION_DOWN consumes the key, so one press makes one attemptLogin call and the
            // matching up event returns false.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                ret = true;
                loginActivity.attemptLogin();
            }
        }
        return ret;
    }

}
