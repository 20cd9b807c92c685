/*
 * Collects an ID and password for the iCloud login and starts a login task. The activity is its
 * own TextWatcher on both fields and enables the login button only while both are non-blank.
 * startLogin runs at most one ICloudLoginTask at a time: loginTask is the guard, and
 * clearLoginTask resets it. The toast helpers report auth and network failures. The screen is
 * opened for a result from CopyMoveAccountActivity.
 */
package com.skt.prod.phonebook.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.skt.prod.comm.lib.common.SafeAsyncTask;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.base.MandatoryPermissionActivity;
import com.skt.prod.phonebook.activity.common.CommonTopMenu;
import com.skt.prod.phonebook.application.TpdApplication;

/**
 * 아이디/비밀번호 입력 페이지
 */
public class ICloudLoginActivity extends MandatoryPermissionActivity implements TextWatcher {

    private static String TAG = "";

    private CommonTopMenu topMenu;

    private TextView descriptionText;

    EditText idInput;
    EditText passwordInput;

    private View loginButton;

    /**
     * Non-null while a login task is outstanding; startLogin checks it, and clearLoginTask sets it
     * back to null.
     */
    SafeAsyncTask<Void, Void, Boolean> loginTask;

    static void startLogin(ICloudLoginActivity activity) {
        // A call made while a task exists is ignored, so repeated taps cannot start parallel
        // logins.
        if (activity.loginTask == null) {
            activity.loginTask = new ICloudLoginTask(activity).execute();
        }
    }

    static void showAuthErrorToast(ICloudLoginActivity activity) {
        activity.showToast(R.string.setting_icloud_popup_auth_error);
    }

    static void showNetworkErrorToast(ICloudLoginActivity activity) {
        activity.showToast(R.string.error_connect_network);
    }

    /**
     * Always returns null. Its effect is clearing the guard so the next startLogin can run.
     */
    static SafeAsyncTask clearLoginTask(ICloudLoginActivity activity) {
        activity.loginTask = null;
        return null;
    }

    public static void invokeActivityForResult(CopyMoveAccountActivity activity, int requestCode) {
        Intent intent = new Intent(TpdApplication.getInstance().getApplicationContext(), ICloudLoginActivity.class);
        // The result returns to the caller's onActivityResult under requestCode.
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreateAfterPermission(Bundle savedInstanceState) {
        super.onCreateAfterPermission(savedInstanceState);

        setContentView(R.layout.activity_icoud_login);

        topMenu = (CommonTopMenu) findViewById(R.id.commonTopMenu);
        topMenu.setLeftButtonListener(new ICloudLoginCloseListener(this));

        descriptionText = (TextView) findViewById(R.id.iCloudDesc);
        descriptionText.setText(Html.fromHtml(getString(R.string.setting_icloud_server_account_desc)));

        idInput = (EditText) findViewById(R.id.id_input);
        idInput.addTextChangedListener(this);
        passwordInput = (EditText) findViewById(R.id.password_input);
        passwordInput.addTextChangedListener(this);
        passwordInput.setOnEditorActionListener(new ICloudLoginEditorActionListener(this));

        loginButton = findViewById(R.id.login_btn);
        loginButton.setOnClickListener(new ICloudLoginClickListener(this));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after every edit in either field. Until the first edit, nothing here sets the
        // button's state.
        if (isInputValid()) { // 두 개가 빈 값이 아니면 버튼 활성화
            loginButton.setEnabled(true);
        } else {
            loginButton.setEnabled(false);
        }
    }

    /**
     * Uses a trimmed check, so input made only of spaces counts as empty.
     */
    final boolean isInputValid() {
        // 두개 모두 빈 값 체크.
        return !TextUtils2.isTrimEmpty(idInput.getText().toString())
                && !TextUtils2.isTrimEmpty(passwordInput.getText().toString());
    }
}
