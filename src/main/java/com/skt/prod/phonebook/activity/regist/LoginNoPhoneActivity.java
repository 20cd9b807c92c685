/*
 * Login screen on the shared login layout whose success paths continue into loading lines. When
 * onLoginUserResolved runs, it starts a LineListTask for the login id and user id, and a
 * registered OAuth user gets an OAuthLoginTask2. Both launchers set CLEAR_TOP, so an existing
 * instance lower in the stack has the activities above it removed. One launcher also sets a flag
 * that turns Back into an application-wide terminate. An OK result under request code 411 is
 * passed on and closes the screen.
 */
package com.skt.prod.phonebook.activity.regist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.common.CommonTopMenu;
import com.skt.prod.phonebook.activity.common.MessageDialog;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.common.AuthType2;

public class LoginNoPhoneActivity extends LoginBaseActivity {

	private static String EMPTY_STRING = "";

	// Activity Invoke
	public static void invokeActivity(Activity from) {
		Intent intent = new Intent(from, LoginNoPhoneActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		from.startActivity(intent);
	}

	public static void invokeActivityWithForceTerminate(Activity from) {
		Intent intent = new Intent(from, LoginNoPhoneActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// onCreateAfterPermission reads this exact key. Changing only one side leaves
		// forceTerminate false without any error.
		intent.putExtra("FORST_TERMINATE", true);
		from.startActivity(intent);
	}

	private boolean forceTerminate;

	@Override
	protected void onCreateAfterPermission(Bundle savedInstanceState) {
		super.onCreateAfterPermission(savedInstanceState);

		setContentView(R.layout.account_login_layout);

		// Defaults to false, so the plain invokeActivity path keeps normal Back behaviour.
		forceTerminate = getIntent().getBooleanExtra("FORST_TERMINATE", false);

		// 일반로그인뷰 초기화
		initLoginViews();

		initSocialButtons();

		// 타이틀 레이아웃
		((CommonTopMenu)this.findViewById(R.id.loginCommonTopMenu)).setLeftButtonListener(new NoPhoneBackClickListener(this));

		setInfoText(R.string.account_nophone_title_sub);
	}
	
	@Override
	public void onBackPressed() {
		// With the flag set, Back never reaches the normal finish path, and the application-wide
		// terminate runs instead.
		if(forceTerminate){
			TpdApplication.getInstance().forceApplicationTerminate(this);
		}else{
			super.onBackPressed();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 411:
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

		// 회선 리스트 요청
		isLoginInProgress = true;
		// isLoginInProgress is raised just before the task starts, and nothing in this class
		// lowers it.
		new LineListTask(this, loginId, userId).execute();
	}
	
	@Override
	protected final void onOAuthUserNotRegistered(){
		AuthType2 authType = oauthModel.getOAuthType();
		
		// Only the two social auth types show a message. Any other type shows nothing.
		if(authType == AuthType2.FACEBOOK){
			MessageDialog.getNewMessageDialog(this, R.string.dialog_title_default, R.string.account_no_regist_facebook).show();
		
		} else if(authType == AuthType2.KAKAO){
			MessageDialog.getNewMessageDialog(this, R.string.dialog_title_default, R.string.account_no_regist_kakao).show();
			
		}
	}

	@Override
	protected final void onOAuthUserRegistered() {
		// As with the line list path, the flag is raised before the OAuth login task is started.
		isLoginInProgress = true;
		new OAuthLoginTask2(this, oauthModel).execute();
	}
}
