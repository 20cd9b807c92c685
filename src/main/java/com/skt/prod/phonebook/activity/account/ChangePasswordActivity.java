/*
 * Lets the user enter and confirm a new password in one of three flows, chosen by the flowType
 * extra: changing a known password, resetting a forgotten one with an email check code, or
 * creating one. Callers start the activity through the two invokeActivityForResult overloads, and
 * onCreateAfterPermission reads the same extras back. Typing and focus changes go to
 * updateValidity, which enables the next button only when both fields hold the same valid
 * password. The next action goes to requestPasswordUpdate, which starts the matching API task, or
 * the terms screen when there is no user id yet. The inProgress flag keeps a second request from
 * starting while one is running.
 */
package com.skt.prod.phonebook.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.skt.prod.comm.lib.utils.StringUtils;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.account.TAccountHelper;
import com.skt.prod.phonebook.activity.common.CommonTopMenu;
import com.skt.prod.phonebook.activity.regist.TermsActivity;
import com.skt.prod.phonebook.activity.widget.ClearableEditText;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.business.CaughtExceptionReporter;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.business.task.ChangeRepositoryTask;
import com.skt.prod.phonebook.common.AuthType2;
import com.skt.prod.phonebook.util.PhoneBookUtils;

public class ChangePasswordActivity extends AccountBaseActivity {

	/**
	 * Default for a missing flowType extra; onCreateAfterPermission reports it and finishes.
	 */
	public static final int FLOW_TYPE_INVALID = -1;
	public static final int FLOW_TYPE_CHANGE_PASSWORD = 1;
	public static final int FLOW_TYPE_FORGOT_PASSWORD = 2;
	public static final int FLOW_TYPE_CREATE_PASSWORD = 3;

	/**
	 * Holds one of the FLOW_TYPE constants, and requestPasswordUpdate and the next button label
	 * branch on it.
	 */
	int flowType;

	String loginId;
	/**
	 * Stays -1 when the extra is absent, as it is with the change-password overload.
	 */
	long emailReqId;
	String emailCode;
	String previousPassword;

	String newPassword;

	/**
	 * Set before each API task starts and cleared through resetInProgress. While it is true,
	 * requestPasswordUpdate does nothing.
	 */
	boolean inProgress;
	TextView validityMessage;
	TextView confirmValidityMessage;
	ClearableEditText passwordInput;
	ClearableEditText confirmPasswordInput;
	TextView nextButton;

	// 흐름 유형에 따라 비밀번호 변경, 재설정, 생성 요청을 보낸다.
	static void requestPasswordUpdate(ChangePasswordActivity activity) {
		// Ignores repeated taps while a request is running.
		if (!activity.inProgress) {
			activity.newPassword = activity.passwordInput.getText().toString();
			if (activity.flowType == FLOW_TYPE_CHANGE_PASSWORD) {
				activity.inProgress = true;
				new ChangePasswordResultTask(activity, AccountPreferences.getInstance().getUserId(),
						AccountPreferences.getInstance().getLoginId(), activity.previousPassword,
						activity.newPassword).execute();
			} else if (activity.flowType == FLOW_TYPE_FORGOT_PASSWORD) {
				activity.inProgress = true;
				new ChangeLoginPasswordTask(activity, activity.emailReqId, activity.emailCode, activity.newPassword,
						activity.loginId).execute();
			} else if (activity.flowType == FLOW_TYPE_CREATE_PASSWORD) {
				// With a user id of -1, the password goes to TermsActivity instead of an API call
				// and the result comes back under request code 403. inProgress is not set on this
				// path.
				if (AccountPreferences.getInstance().getUserId() == -1L) {
					TermsActivity.invokeActivityForResult(activity, AuthType2.EMAIL, activity.loginId,
							activity.newPassword, activity.emailReqId, activity.emailCode, 403);
				} else {
					activity.inProgress = true;
					new ChangePasswordApiTask(activity, activity.loginId, activity.newPassword, activity.emailReqId,
							activity.emailCode).execute();
				}
			}
		}
	}

	// 입력된 비밀번호의 유효성과 일치 여부를 화면에 표시한다.
	static void updateValidity(ChangePasswordActivity activity) {
		String password = activity.passwordInput.getText().toString();
		String confirmPassword = activity.confirmPasswordInput.getText().toString();
		// Each message is shown only while its own field has text and the other field lacks focus,
		// so typing in one field hides the other field's message.
		if (!StringUtils.isEmpty(password) && !activity.confirmPasswordInput.isFocused()) {
			activity.validityMessage.setVisibility(View.VISIBLE);
		} else {
			activity.validityMessage.setVisibility(View.GONE);
		}
		if (!StringUtils.isEmpty(confirmPassword) && !activity.passwordInput.isFocused()) {
			activity.confirmValidityMessage.setVisibility(View.VISIBLE);
		} else {
			activity.confirmValidityMessage.setVisibility(View.GONE);
		}
		// An empty password takes the else branch, so the confirm field stays enabled with the
		// valid text set, though the message itself was hidden above.
		if (!PhoneBookUtils.isValidPasswordForAccount(password) && !StringUtils.isEmpty(password)) {
			activity.validityMessage.setText(R.string.account_password_invalid);
			activity.validityMessage.setTextColor(activity.getResources().getColor(R.color.color_e0734f));
			activity.confirmPasswordInput.setEnabled(false);
		} else {
			activity.validityMessage.setText(R.string.account_password_valid);
			activity.validityMessage.setTextColor(activity.getResources().getColor(R.color.color_232323));
			activity.confirmPasswordInput.setEnabled(true);
		}
		// The next button needs both checks to pass, so a valid password that differs from the
		// confirmation by even one character keeps it disabled.
		if (PhoneBookUtils.isValidPasswordForAccount(password) && password.equals(confirmPassword)) {
			activity.confirmValidityMessage.setText(R.string.account_password_same);
			activity.confirmValidityMessage.setTextColor(activity.getResources().getColor(R.color.color_232323));
			activity.nextButton.setEnabled(true);
		} else {
			activity.confirmValidityMessage.setText(R.string.account_password_not_same);
			activity.confirmValidityMessage.setTextColor(activity.getResources().getColor(R.color.color_e0734f));
			activity.nextButton.setEnabled(false);
		}
	}

	/**
	 * Clears the flag so the next request can run, and always returns false.
	 */
	static boolean resetInProgress(ChangePasswordActivity activity) {
		activity.inProgress = false;
		return false;
	}

	/**
	 * Only the change-password flow uses this overload. It sets no emailReqId, emailCode or
	 * LOGIN_ID, so onCreateAfterPermission reads -1 and nulls for them.
	 */
	public static void invokeActivityForResult(Activity context, String prevPwd, int requestCode) {
		Intent intent = new Intent(TpdApplication.getInstance().getApplicationContext(),
				ChangePasswordActivity.class);
		intent.putExtra("flowType", FLOW_TYPE_CHANGE_PASSWORD);
		intent.putExtra("previousPassword", prevPwd);
		context.startActivityForResult(intent, requestCode);
	}

	/**
	 * Used for the forgot and create flows. The email is stored under LOGIN_ID, which
	 * onCreateAfterPermission reads into loginId.
	 */
	public static void invokeActivityForResult(Activity context, int flowType, long emailReqId,
			String emailCode, String email, int requestCode) {
		Intent intent = new Intent(TpdApplication.getInstance().getApplicationContext(),
				ChangePasswordActivity.class);
		intent.putExtra("flowType", flowType);
		intent.putExtra("emailReqId", emailReqId);
		intent.putExtra("emailCode", emailCode);
		intent.putExtra("LOGIN_ID", email);
		context.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreateAfterPermission(Bundle savedInstanceState) {
		super.onCreateAfterPermission(savedInstanceState);

		setContentView(R.layout.activity_change_password);

		Intent baseIntent = getIntent();
		flowType = baseIntent.getIntExtra("flowType", FLOW_TYPE_INVALID);
		// A missing flowType is reported through CaughtExceptionReporter before the activity
		// finishes.
		if (flowType == FLOW_TYPE_INVALID) {
			CaughtExceptionReporter.handleAssert("ChangePasswordBaseActivity] FlowType has to be set");
			finish();
		} else {
			emailReqId = baseIntent.getLongExtra("emailReqId", -1);
			emailCode = baseIntent.getStringExtra("emailCode");
			loginId = baseIntent.getStringExtra("LOGIN_ID");
			previousPassword = baseIntent.getStringExtra("previousPassword");
		}

		CommonTopMenu commonTopMenu = (CommonTopMenu) findViewById(R.id.commonTopMenu);
		commonTopMenu.setLeftButtonListener(new ChangePasswordCancelListener(this));
		commonTopMenu.setTitle(R.string.account_setting_password);

		passwordInput = (ClearableEditText) findViewById(R.id.loginPasswordInput);
		confirmPasswordInput = (ClearableEditText) findViewById(R.id.loginPasswordInput2);
		passwordInput.requestFocus();
		passwordInput.setOnEditorActionListener(new ChangePasswordEditorActionListener(this));
		confirmPasswordInput.setOnKeyListener(new ChangePasswordKeyListener(this));

		validityMessage = (TextView) findViewById(R.id.validity);
		confirmValidityMessage = (TextView) findViewById(R.id.validity2);
		passwordInput.addTextChangedListener(textWatcher);
		confirmPasswordInput.addTextChangedListener(textWatcher);

		passwordInput.setOnFocusChangeListener(focusChangeListener);
		confirmPasswordInput.setOnFocusChangeListener(focusChangeListener);

		nextButton = (TextView) findViewById(R.id.next_btn);
		// The label shows whether this screen completes the flow: creating a password without a
		// user id continues to the terms screen, so that case shows next.
		if (flowType == FLOW_TYPE_CHANGE_PASSWORD ||
				flowType == FLOW_TYPE_FORGOT_PASSWORD) {
			nextButton.setText(R.string.complete);
		} else if (flowType == FLOW_TYPE_CREATE_PASSWORD) {
			boolean mustLogined = (AccountPreferences.getInstance().getUserId() == -1L);
			if (mustLogined) {
				nextButton.setText(R.string.button_next);
			} else {
				nextButton.setText(R.string.complete);
			}
		}
		nextButton.setOnClickListener(new ChangePasswordClickListener(this));
	}

	/**
	 * Field initializers run at construction, before onCreateAfterPermission registers these with
	 * both inputs, so they are not null there.
	 */
	private TextWatcher textWatcher = new ChangePasswordTextWatcher(this);
	private View.OnFocusChangeListener focusChangeListener = new ChangePasswordFocusListener(this);


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 403:
			// A successful terms result is passed up to this activity's caller with the same
			// result code.
			if (resultCode == RESULT_OK) {
				setResult(resultCode);
				finish();
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// T contacts 계정이 아니면 저장소 변경을 진행하고, 아니면 결과를 돌려주고 종료한다.
	static void onPasswordSet(ChangePasswordActivity activity) {
		// For a non-T contacts account the repository change popup is flagged and the result is
		// left to ChangePasswordFinishListener instead of finishing here.
		if (!TAccountHelper.isCurrentAccountTContact()) {
			AccountPreferences.getInstance().setRepositoryChangePopupNecessary(true);
			new ChangeRepositoryTask(activity, new ChangePasswordFinishListener(activity)).execute();
		} else {
			activity.setResult(RESULT_OK);
			activity.finish();
		}
	}
}
