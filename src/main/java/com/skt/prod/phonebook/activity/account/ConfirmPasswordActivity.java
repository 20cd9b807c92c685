/*
 * Asks for the current login password and checks it with ConfirmPasswordApiTask. updateNextButton,
 * driven by the text watcher, enables the next button only for input that passes the login
 * password rule, and requestConfirmPassword uses that state as its gate. At five or more stored
 * retries, a message dialog is shown instead of sending the request. OK results from the two child
 * request codes are passed up and end the activity.
 */
package com.skt.prod.phonebook.activity.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.skt.prod.comm.lib.common.SingleClickListener;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.common.MessageDialog;
import com.skt.prod.phonebook.activity.common.CommonTopMenu;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.util.PhoneBookUtils;

public class ConfirmPasswordActivity extends AccountBaseActivity {

	EditText passwordInput;
	View nextButton;

	/**
	 * Read from the EXTRA_EMAIL extra, while the request itself uses the login ID from
	 * AccountPreferences.
	 */
	String loginId;
	/**
	 * Holds the last submitted password, which is stored before the API task starts.
	 */
	String password;

	// 비밀번호 재시도 횟수가 5회 이상이면 안내 팝업을, 아니면 비밀번호 확인 요청을 보낸다.
	static void requestConfirmPassword(ConfirmPasswordActivity activity) {
		// The enabled state set by updateNextButton is the validity gate, so every entry point that
		// calls this honours the login password rule.
		if (activity.nextButton.isEnabled()) {
			activity.password = activity.passwordInput.getText().toString();
			// At a retry count of 5 or more, only the dialog appears; at 4 the request is sent.
			if (AccountPreferences.getInstance().getPasswordRetryCount() >= 5) {
				MessageDialog.getNewMessageDialog(activity,
						activity.getString(R.string.confirm_password_fail_max_password_retry_count), null).show();
			} else {
				new ConfirmPasswordApiTask(activity, AccountPreferences.getInstance().getLoginId(), activity.password)
						.execute();
			}
		}
	}

	public static void invokeActivity(Context context, String email) {

		Intent intent = new Intent(TpdApplication.getInstance().getApplicationContext(),
				ConfirmPasswordActivity.class);
		intent.putExtra(Intent.EXTRA_EMAIL, email);
		context.startActivity(intent);
	}

	@Override
	protected void onCreateAfterPermission(Bundle savedInstanceState) {
		super.onCreateAfterPermission(savedInstanceState);

		setContentView(R.layout.confirm_password_layout);
		loginId = getIntent().getStringExtra(Intent.EXTRA_EMAIL);

		CommonTopMenu commonTopMenu = (CommonTopMenu) findViewById(R.id.commonTopMenu);
		commonTopMenu.setLeftButtonListener(new ConfirmPasswordClickListener(this));

		passwordInput = (EditText) findViewById(R.id.loginPasswordInput);
		passwordInput.setOnEditorActionListener(new ConfirmPasswordEditorActionListener(this));
		passwordInput.addTextChangedListener(new ConfirmPasswordTextWatcher(this));

		TextView forgotPassword = (TextView) findViewById(R.id.forgot_password);
		forgotPassword.setOnClickListener(clickListener);
		
		nextButton = (View) findViewById(R.id.next_btn);
		nextButton.setOnClickListener(clickListener);
		
		// Sets the starting state so the button matches the field before any typing.
		updateNextButton();
	}

	/**
	 * One listener serves both the forgot-password link and the next button. It is built at
	 * construction, so it exists before onCreateAfterPermission uses it.
	 */
	private SingleClickListener clickListener = new ConfirmPasswordButtonListener(this);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Codes 407 and 408 are handled alike: RESULT_OK is passed to the caller and the activity
		// finishes.
		case 407:
			if (resultCode == RESULT_OK) {
				setResult(resultCode);
				finish();
			}
			break;
		case 408:
			if (resultCode == RESULT_OK) {
				setResult(resultCode);
				finish();
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	final void updateNextButton() {
		
		String otherPwd = passwordInput.getText().toString();

		boolean match = PhoneBookUtils.isValidPasswordForLogin(otherPwd);

		if (false == match) {
			nextButton.setEnabled(false);
		} else {
			nextButton.setEnabled(true);
		}
	}
}
