/*
 * Dispatches the login screen's button clicks by view ID. The two find buttons open account
 * recovery screens for a result, the login button runs the input checks and login, and the social
 * buttons start an OAuth login. Clicks arrive through SingleClickListener's onSingleClick.
 */
package com.skt.prod.phonebook.activity.regist;

import android.view.View;

import com.skt.prod.comm.lib.common.SingleClickListener;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.account.FindEmailActivity;
import com.skt.prod.phonebook.activity.account.SearchPasswordActivity;
import com.skt.prod.phonebook.common.AuthType2;

final class LoginClickListener extends SingleClickListener {

    final LoginBaseActivity loginActivity;

    LoginClickListener(LoginBaseActivity activity) {
        loginActivity = activity;
    }

    @Override
    public final void onSingleClick(View view) {
        switch (view.getId()) {
            case R.id.loginFindIdBtn:
                FindEmailActivity.invokeActivityForResult(loginActivity, 414);
                break;
            case R.id.loginFindPasswordBtn:
                // Request code 406 matches the case in LoginBaseActivity.onActivityResult that
                // logs in with the returned ID and password.
                SearchPasswordActivity.invokeActivityForResult(loginActivity, 406);
                break;
            case R.id.loginLoginBtn:
                loginActivity.attemptLogin();
                break;
            case R.id.facebookLoginBtn:
                loginActivity.loginWithSocial(AuthType2.FACEBOOK);
                break;
            case R.id.kakaoLoginBtn:
                loginActivity.loginWithSocial(AuthType2.KAKAO);
                break;
        }
    }

}
