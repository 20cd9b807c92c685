/*
 * Shares the login screen logic of the concrete login activities: wiring fields and buttons,
 * validating input, and starting either the password login chain or a social OAuth login. A
 * password login runs CheckLoginIdTask, then LoginTask, and ends in the subclass's
 * onLoginUserResolved. A social login runs through SocialLoginCallback and OAuthLoginTask into
 * onOAuthUserRegistered or onOAuthUserNotRegistered. The tasks share this activity's fields: they
 * read the credentials and oauthModel and clear isLoginInProgress when an attempt ends.
 */
package com.skt.prod.phonebook.activity.regist;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.skt.prod.comm.lib.common.SingleClickListener;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.common.MessageDialog;
import com.skt.prod.phonebook.activity.regist.oauth.OAuthLoginModel;
import com.skt.prod.phonebook.activity.regist.oauth.OAuthManager;
import com.skt.prod.phonebook.activity.regist.oauth.OAuthProvider;
import com.skt.prod.phonebook.activity.widget.ClearableEditText;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.common.AuthType2;
import com.skt.prod.phonebook.api.ApiErrorHandler;
import com.skt.prod.phonebook.util.PhoneBookUtils;

public abstract class LoginBaseActivity extends SlideTransitionActivity {

    /**
     * Credentials of the current attempt, copied from the inputs by attemptLogin or taken from the
     * password search result. The login tasks read them from here, not from the views.
     */
    protected String loginId;
    protected String password;
    /**
     * Set by SocialLoginCallback from the provider's type, ID and access token, and read later by
     * OAuthNamedLoginTask.
     */
    protected OAuthLoginModel oauthModel;

    protected ClearableEditText emailInput;
    protected EditText passwordInput;

    protected boolean noUserId;
    /**
     * Set only by requestLogin and cleared by the task callbacks. While true, attemptLogin ignores
     * valid input, so repeated taps cannot start a second chain.
     */
    protected boolean isLoginInProgress = false;
    protected boolean isSktUser;

    /**
     * Kept by SocialLoginCallback so that a second OAuth failure does not open another dialog
     * while one is showing.
     */
    MessageDialog dialog;

    private static String EMPTY_VALUE = "";

    private SingleClickListener clickListener = new LoginClickListener(this);

    @Override
    protected void onCreateAfterPermission(Bundle savedInstanceState) {
        super.onCreateAfterPermission(savedInstanceState);

        // True when AccountPreferences reports -1, meaning no user ID is stored.
        noUserId = AccountPreferences.getInstance().getUserId() == -1 ? true : false;
        isSktUser = AccountPreferences.getInstance().isSktUser();
    }

    /**
     * Must run after the content view is set, since every view is looked up by ID. The email field
     * takes the initial focus, and the password field's listeners route focus changes and the
     * Enter key.
     */
    protected final void initLoginViews() {
        emailInput = (ClearableEditText) findViewById(R.id.loginEmailInput);
        emailInput.requestFocus();

        passwordInput = (EditText) findViewById(R.id.loginPasswordInput);
        passwordInput.setOnClickListener(new PasswordClickListener(this));
        passwordInput.setOnFocusChangeListener(new PasswordFocusListener(this));
        passwordInput.setOnKeyListener(new EnterKeyListener(this));

        View loginBtn = findViewById(R.id.loginLoginBtn);
        loginBtn.setOnClickListener(clickListener);

        TextView findEmailBtn = (TextView) findViewById(R.id.loginFindIdBtn);
        findEmailBtn.setOnClickListener(clickListener);
        findEmailBtn.setText(getString(R.string.account_email_find));

        TextView findPwBtn = (TextView) findViewById(R.id.loginFindPasswordBtn);
        findPwBtn.setOnClickListener(clickListener);
        findPwBtn.setText(getString(R.string.account_password_find));
    }

    protected final void initSocialButtons() {
        View btnFacebook = findViewById(R.id.facebookLoginBtn);
        btnFacebook.setOnClickListener(clickListener);

        View btnKakao = findViewById(R.id.kakaoLoginBtn);
        btnKakao.setOnClickListener(clickListener);
    }

    protected final void setInfoText(int title) {
        TextView textInfo = (TextView) findViewById(R.id.loginInfoText);

        // The string resource is rendered as HTML, so markup inside it shows formatted.
        textInfo.setText(Html.fromHtml(getString(title)));
    }

    /**
     * Checks run in order and stop at the first failure: blank ID, blank password, an ID that is
     * not an email address, then the password rule. An invalid ID that contains a space reports
     * 100015 instead of 100003. Both the blank-password case and the failed password rule report
     * 100002.
     */
    protected final void attemptLogin() {
        loginId = emailInput.getText().toString();
        password = passwordInput.getText().toString();

        if (TextUtils2.isTrimEmpty(loginId)) {
            ApiErrorHandler.handleApiError(this, 100001);
        } else if (TextUtils2.isTrimEmpty(password)) {
            ApiErrorHandler.handleApiError(this, 100002);
        } else if (!TextUtils2.isEmailAddress(loginId)) {
            if (TextUtils2.isContains(loginId, " ")) {
                ApiErrorHandler.handleApiError(this, 100015);
            } else {
                ApiErrorHandler.handleApiError(this, 100003);
            }
        } else if (PhoneBookUtils.isValidPasswordForLogin(password) == false) {
            ApiErrorHandler.handleApiError(this, 100002);
        } else if (!isLoginInProgress) {
            requestLogin();
        }
    }

    protected final void loginWithSocial(AuthType2 authType) {
        OAuthManager.loginOAuth(this, authType, new SocialLoginCallback(this, authType));
    }

    /**
     * Setting the flag before the task starts closes the window for a second request. The 406
     * result path enters here directly and skips attemptLogin's input checks.
     */
    private void requestLogin() {
        isLoginInProgress = true;

        new CheckLoginIdTask(this, loginId).execute();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        OAuthProvider oAuthProvider;

        // Codes 2000 and 1 forward results to the Facebook and Kakao providers. Code 406 is the
        // password search screen opened by LoginClickListener; on RESULT_OK it returns credentials
        // that are used to log in right away.
        switch (requestCode) {
            case 2000:
                oAuthProvider = OAuthManager.getInstance(AuthType2.FACEBOOK);
                oAuthProvider.deliverActivityResult(requestCode, resultCode, data);
                break;
            case 406:
                if (resultCode == RESULT_OK) {
                    loginId = data.getStringExtra("LOGIN_ID");
                    password = data.getStringExtra("login_pw");
                    requestLogin();
                }
                break;
            case 1:
                oAuthProvider = OAuthManager.getInstance(AuthType2.KAKAO);
                oAuthProvider.deliverActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * Called by OAuthLoginTask for result 0; the subclass decides how the attempt continues.
     */
    protected abstract void onOAuthUserNotRegistered();

    /**
     * Called by OAuthLoginTask for result 1, with isLoginInProgress still set.
     */
    protected abstract void onOAuthUserRegistered();

    /**
     * Called by LoginTask after a successful password login, after isLoginInProgress has already
     * been cleared.
     */
    protected abstract void onLoginUserResolved(long userId);

}
