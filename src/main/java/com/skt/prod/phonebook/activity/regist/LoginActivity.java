/*
 * Email and OAuth login screen built on LoginBaseActivity. When onLoginUserResolved runs, it
 * clears isLoginInProgress and calls retryLogin. retryLogin either defers the login until resume
 * or picks a task by noUserId, isSktUser and the stored password retry count. The OAuth callbacks
 * choose between LoginWithOAuthTask, the SMS step in ContinueLineToTheNamedOAuthSmsAuthActivity,
 * or OAuthNamedLoginTask, and offer registration when no account exists. An OK result under
 * request code 403 or 500 is passed on and closes the screen.
 */
package com.skt.prod.phonebook.activity.regist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.skt.prod.comm.lib.common.SafeAsyncTask;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.common.CommonDialogBuilder;
import com.skt.prod.phonebook.activity.common.CommonTopMenu;
import com.skt.prod.phonebook.activity.common.MessageDialog;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.common.AuthType2;

public class LoginActivity extends LoginBaseActivity {

	// Activity Invoke
	public static void invokeActivityForResult(Activity from, int requestCode){
		Intent intent = new Intent(from, LoginActivity.class);
		from.startActivityForResult(intent, requestCode);
	}
	
	/**
	 * Prefills the login id; onCreateAfterPermission reads the same "email_addr" key.
	 */
	public static void invokeActivityForResult(Activity from, String loginId, int requestCode){
		Intent intent = new Intent(from, LoginActivity.class);
		intent.putExtra("email_addr", loginId);
		from.startActivityForResult(intent, requestCode);
	}
	
	protected boolean loginInProgress = false;
	/**
	 * Set when retryLogin runs while the screen is paused, so onResumeAfterPermission reruns
	 * retryLogin.
	 */
	protected boolean resumeLoginPending = false;
	/**
	 * Holds the LoginRetryTask. A new one is started only while this is null.
	 */
	SafeAsyncTask<Void, Void, Void> loginTask;

	@Override
	protected void onCreateAfterPermission(Bundle savedInstanceState) {
		super.onCreateAfterPermission(savedInstanceState);
		
		setContentView(R.layout.account_login_layout);

		// 일반로그인뷰 초기화
		initLoginViews();

		initSocialButtons();

		// 타이틀 레이아웃
		((CommonTopMenu)this.findViewById(R.id.loginCommonTopMenu)).setLeftButtonListener(new LoginBackClickListener(this));

		setInfoText(R.string.account_login_info_message);

		// 아이디 자동설정
		String loginId = getIntent().getStringExtra("email_addr");
		// With a prefilled id, the cursor is moved to its end and the password field takes focus,
		// so only the password is left to type.
		if (TextUtils2.isEmpty(loginId) == false) {
			emailInput.setText(loginId);
			// 커서를 문자열 마지막에 위치시킨다.
			emailInput.setSelection(loginId.length());
			passwordInput.requestFocus();
		}
	}

	@Override
	protected final void onResumeAfterPermission() {
		super.onResumeAfterPermission();
		
		// Cleared on every resume, before any pending retry runs.
		loginInProgress = false;
		
		if(resumeLoginPending == true){
			retryLogin();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Both request codes share this handling. An OK result is forwarded with setResult and the
		// screen closes, and any other result leaves it open.
		case 403:
		case 500:
			if (resultCode == Activity.RESULT_OK) {
				setResult(resultCode);
				finish();
			}
			break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected final void onLoginUserResolved(long userId){

		// Cleared before retryLogin, which sets it again when it starts LoginTask2.
		isLoginInProgress = false;

		//resume 이었다면 트라이
		retryLogin();
	}
	
	@Override
	protected final void onOAuthUserRegistered() {
		// With no user id, an isSktUser line logs in directly with LoginWithOAuthTask. Any other
		// line goes to the SMS step under request code 500, whose OK result closes this screen
		// through onActivityResult. With a user id, a named OAuth login runs instead.
		if (noUserId == true) {
			if (isSktUser == true) {
				new LoginWithOAuthTask(this, oauthModel, EMPTY_STRING).execute();
			} else {
				ContinueLineToTheNamedOAuthSmsAuthActivity.invokeActivityForResult(this, oauthModel, 500);
			}
		} else {
			new OAuthNamedLoginTask(this).execute();
		}
	}
	
	@Override
	protected final void onOAuthUserNotRegistered() {

		AuthType2 authType = oauthModel.getOAuthType();
		
		String message = null;
		
		// For any auth type other than these two, message stays null and is passed to setMessage
		// as null.
		if(authType == AuthType2.FACEBOOK) {
			message = getString(R.string.account_no_regist_facebook_with_question);
			
		}else if(authType == AuthType2.KAKAO) {
			message = getString(R.string.account_no_regist_kakao_with_question);
			
		}
		 
		// The positive button hands off to LoginTermsClickListener, which is built with this
		// activity.
		new CommonDialogBuilder(this)
	    	.setDialogType(100)
	    	.setTitle(R.string.dialog_title_default)
	    	.setMessage(message)
			.setNegativeButton(R.string.cancel, null)
			.setPositiveButton(R.string.account_regist, new LoginTermsClickListener(this))
			.setCancelable(true)
			.show();
	}

	void showSmsMaxRetryDialog() {
		new CommonDialogBuilder(this)
			.setDialogType(100)
			.setCancelable(true)
			.setMessage(R.string.account_sms_max_retry_popup_msg)
			.setTitle(R.string.dialog_title_default)
			.setNeutralButton(R.string.confirm, null)
			.show();
	}
	
	private void retryLogin() {
		
		// mIsPaused comes from a base class. A retry while paused is only recorded and is replayed
		// from onResumeAfterPermission, so no login task starts while paused.
		if(mIsPaused) {
			resumeLoginPending = true;				
		} else {
			resumeLoginPending = false;
			
			if(noUserId) {
				// SKT회선인데 이메일계정이 없는 경우
				if (isSktUser == true) {
					// SKT 인증 (이메일주소와 비밀번호를 입력 받아 SKT인증)
					isLoginInProgress = true;
					// isLoginInProgress is raised before the task starts.
					new LoginTask2(this, loginId, password, EMPTY_STRING).execute();
					
				} else {
					// Only one LoginRetryTask is kept at a time. Later calls do nothing while
					// loginTask is non-null.
					if (loginTask == null) {
						loginTask = new LoginRetryTask(this);
						loginTask.execute();
					}
				}
			} else {
				// 로그인최대시도횟수 5회가 되는지 확인
				int passwordRetryCount = AccountPreferences.getInstance().getPasswordRetryCount();
				// For example, a stored count of 5 or more shows the restriction dialog and starts
				// no task, while a count of 4 runs NamedLoginTask.
				if (passwordRetryCount >= 5) {
					MessageDialog.getNewMessageDialog(this, getString(R.string.login_restrict_title), getString(R.string.login_fail_max_password_retry_count), null).show();
				} else {
					// 이메일로그인시도
					new NamedLoginTask(this).execute();
					
				}
			}
			
		}
	
	}

	private static String EMPTY_STRING = "";
}
