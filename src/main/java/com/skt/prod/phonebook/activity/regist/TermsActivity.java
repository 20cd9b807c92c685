/*
 * Terms agreement screen shown before account creation. Three invokeActivityForResult overloads
 * open it: one with only an auth type, one for email signup with login id, password, email request
 * id and code, and one for OAuth signup with an OAuthLoginModel. onCreateAfterPermission reads
 * every extra and wires each clickable view to one shared TermsClickListener. The static helpers
 * take the activity as an argument so outside listeners and tasks can change its checkboxes, flags
 * and dialogs. processAgreement checks the mandatory boxes and parental consent, then picks a
 * signup path from authType and isSktUser. onActivityResult finishes the screen when an SMS signup
 * screen (request 500) returns OK, and records parental consent when request 1500 returns OK.
 */
package com.skt.prod.phonebook.activity.regist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.skt.prod.comm.lib.common.SafeAsyncTask;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.common.CommonTopMenu;
import com.skt.prod.phonebook.activity.common.MessageDialog;
import com.skt.prod.phonebook.activity.common.CommonDialogBuilder;
import com.skt.prod.phonebook.activity.common.SMSParentalConsentWebViewActivity;
import com.skt.prod.phonebook.activity.regist.oauth.OAuthLoginModel;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.common.AuthType2;
import com.skt.prod.phonebook.util.PhoneBookUtils;

public class TermsActivity extends SlideTransitionActivity {
	private static String TAG = "";
	
	/** 모두 선택 체크박스. */
	CheckBox allCheckBox;
	/** 이용약관 체크박스. */
	CheckBox termsCheckBox;
	/** 개인정보 체크박스 1번 */
	CheckBox privacyCheckBox1;
	/** 개인정보 체크박스 2번 */
	CheckBox privacyCheckBox2;
	/** 위치정보 체크박스 */
	CheckBox locationCheckBox;
	/** 만14세 체크박스 */
	CheckedTextView under14Check;

	/** SMS 인증 버튼 리니어레이아웃.*/
	View smsAuthLayout;
	
	/** 인증 버튼*/
	private Button smsAuthButton;

	/**
	 * Holds the current message dialog so it can be dismissed before a replacement and when the
	 * activity is destroyed.
	 */
	MessageDialog messageDialog;
	
	/**
	 * 로그인 ID
	 */
	String loginId;
	
	/**
	 * 비밀번호
	 */
	String password;
	
	/**
	 * 이메일 인증에서 사용됨.
	 */
	long emailReqId;
	/**
	 * The email request id and this code are passed only on the EMAIL signup paths in
	 * processAgreement.
	 */
	String emailCode;
	
	/**
	 * 가입인증자 타입
	 */
	AuthType2 authType;
	
	/**
	 * OAuth 타입
	 */
	OAuthLoginModel oauthLoginModel;

	/**
	 * One listener instance for every clickable view wired in onCreateAfterPermission.
	 */
	private View.OnClickListener clickListener = new TermsClickListener(this);
	
	/**
	 * 액티비티 호출
	 * 
	 * @param activity
	 * @param authType
	 * @param requestCode
	 */
	public static void invokeActivityForResult(Activity activity,
			AuthType2 authType, int requestCode) {
		// Only auth_type is set here. The id, password and email extras read as null, and
		// emailReqId reads as 0.
		final Intent intent = new Intent(activity, TermsActivity.class);
		intent.putExtra("auth_type", authType);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * 계정 생성 API 사용.
	 * @param activity
	 * @param authType
	 * @param loginId
	 * @param password
	 * @param requestCode
	 */
	public static void invokeActivityForResult(Activity activity,
			AuthType2 authType, String loginId, String password, long emailReqId, String emailCode, int requestCode) {
		final Intent intent = new Intent(activity, TermsActivity.class);
		intent.putExtra("auth_type", authType);
		intent.putExtra("LOGIN_ID", loginId);
		intent.putExtra("password", password);
		
		intent.putExtra("emailReqId", emailReqId);
		intent.putExtra("emailCode", emailCode);
		
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * OAuth 계정 생성 API 사용.
	 * @param activity
	 * @param oauthModel Oauth확인을 위한 모델
	 * @param requestCode
	 */
	public static void invokeActivityForResult(Activity activity, OAuthLoginModel oauthModel, int requestCode) {
		final Intent intent = new Intent(activity, TermsActivity.class);
		// auth_type comes from the model, so the branch in processAgreement follows the model's
		// OAuth type.
		intent.putExtra("auth_type", oauthModel.getOAuthType());
		intent.putExtra("oauth_login_model", oauthModel);
		activity.startActivityForResult(intent, requestCode);
	}
	
	@Override
	protected void onCreateAfterPermission(Bundle savedInstanceState) {
		super.onCreateAfterPermission(savedInstanceState);

		setContentView(R.layout.terms_layout);

		final Intent intent = getIntent();
		// If auth_type is missing, authType is null. processAgreement then matches none of its
		// branches, and agreeing does nothing.
		authType = (AuthType2)intent.getSerializableExtra("auth_type");

		loginId = intent.getStringExtra("LOGIN_ID");
		password = intent.getStringExtra("password");
		
		emailReqId = intent.getLongExtra("emailReqId", 0);
		emailCode = intent.getStringExtra("emailCode");
		
		// Null unless the OAuth overload started this screen.
		oauthLoginModel = intent.getParcelableExtra("oauth_login_model");

		// The checkbox itself gets no listener; clicks arrive through check_all_click_area below.
		allCheckBox = findViewById(R.id.term_checkbox_all);

		//UI 업데이트
		View view = findViewById(R.id.check_all_click_area);
		view.setOnClickListener(clickListener);

		TextView termsAllDescTextView  = findViewById(R.id.terms_all_desc);
		// Html.fromHtml renders the markup held in the string resources; the texts set below do
		// the same.
		termsAllDescTextView.setText(Html.fromHtml(getString(R.string.account_terms_accept_all_desc)));

		//하이퍼 링크 설정
		TextView button = findViewById(R.id.terms_btn);
		button.setOnClickListener(clickListener);
		//필수 약관
		button.setText(Html.fromHtml(getString(R.string.account_terms_accept_main1)));

		termsCheckBox = findViewById(R.id.term_checkbox);
		View termsCheckboxLayout = findViewById(R.id.term_checkbox_layout);
		termsCheckboxLayout.setOnClickListener(clickListener);

		CommonTopMenu commonTopMenu = findViewById(R.id.termsCommonTopMenu);
		commonTopMenu.setLeftButtonListener(new TermsCloseListener(this));

		//개인정보 보안
		button = (TextView) findViewById(R.id.terms_privacy_btn1);
		button.setOnClickListener(clickListener);
		button.setText(Html.fromHtml(getString(R.string.account_terms_accept_main2)));

		// 개인정보 제3자 제공
		button = (TextView) findViewById(R.id.terms_privacy_btn2);
		button.setOnClickListener(clickListener);
		button.setText(Html.fromHtml(getString(R.string.account_terms_accept_main3)));

		button = (TextView) findViewById(R.id.terms_privacy_btn);
		button.setOnClickListener(clickListener);
		button.setText(Html.fromHtml(getString(R.string.account_terms_accept_main5)));

		privacyCheckBox1 = (CheckBox) findViewById(R.id.privacy_term_checkbox1);
		privacyCheckBox2 = (CheckBox) findViewById(R.id.privacy_term_checkbox2);

		View privacyTermsCheckbox1Layout = findViewById(R.id.privacy_term_checkbox1_layout);
		privacyTermsCheckbox1Layout.setOnClickListener(clickListener);

		View privacyTermsCheckbox2Layout = findViewById(R.id.privacy_term_checkbox2_layout);
		privacyTermsCheckbox2Layout.setOnClickListener(clickListener);

		TextView locationButton = (TextView) findViewById(R.id.terms_location_btn);
		locationButton.setOnClickListener(clickListener);
		locationButton.setText(Html.fromHtml(getString(R.string.account_terms_accept_main4)));
		// Like the other checkboxes, this one is toggled through its surrounding layout's
		// listener.
		locationCheckBox = (CheckBox) findViewById(R.id.privacy_location_checkbox);

		View privacyTermsCheckboxLayout = findViewById(R.id.privacy_location_checkbox_layout);
		privacyTermsCheckboxLayout.setOnClickListener(clickListener);

		// 만 14세 적용을 위한 수정
		under14Check = (CheckedTextView) findViewById(R.id.check_under14);
		under14Check.setOnClickListener(clickListener);

		smsAuthButton = (Button)findViewById(R.id.sms_auth_btn);
		smsAuthButton.setOnClickListener(clickListener);
		// Shown or hidden only by toggleUnder14Check.
		smsAuthLayout = findViewById(R.id.sms_auth_btn_layout);

		View agreeButton = findViewById(R.id.agree_btn);
		agreeButton.setOnClickListener(clickListener);
	}

	@Override
    protected final void onResumeAfterPermission() {
        super.onResumeAfterPermission();
		// Each resume releases the lock set by lockSmsSend, so SMS sends are blocked only until
		// the screen returns to the foreground.
		smsSendLocked = false;
	}

	@Override
	protected void onDestroyAfterPermission() {
		// Dismissed before super so the dialog does not outlive the window.
		PhoneBookUtils.dismissDialog(messageDialog);
		super.onDestroyAfterPermission();
	}

	/**
	 * smsSendLocked
	 * true 이면 sms 호출들은 무시되어야 함. (중복 호출 방지)
	 */
	boolean smsSendLocked = false;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// 500 is the request code used to open CreateUserBy...SmsAuthActivity. An OK result passes
		// RESULT_OK up and closes this screen; any other result keeps it open.
		case 500: {
			if (resultCode == RESULT_OK) {
				setResult(RESULT_OK);
				finish();
			}
		}
			break;

		case 1500: {
			if (resultCode == RESULT_OK) {
				// Checked in processAgreement; an under-14 user can proceed only once this is
				// true.
				parentalConsentDone = true;
				// Disabled so parental consent cannot be started again after it completes.
				smsAuthButton.setEnabled(false);
				smsAuthButton.setText(R.string.account_terms_parental_consent_complete);
			}
		}
			break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 부모님 동의 완료를 한 경우인가?
	 */
	boolean parentalConsentDone = false;

	/** 가입 작업 */
	SafeAsyncTask<Void, Void, Void> signupTask;

	/**
	 * 가입실행 중인가?
	 */
	boolean signupInProgress = false;

	/**
	 * OAuth 계정 생성 실행 중인가?
	 */
	boolean oauthSignupInProgress = false;

	/**
	 * 만 14세 미만 체크 토글. 체크되면 SMS 인증 버튼 영역을 보여준다.
	 */
	static void toggleUnder14Check(TermsActivity activity) {
		// The SMS auth area follows the new state: visible when checked, gone when unchecked.
		activity.under14Check.setChecked(!activity.under14Check.isChecked());
		if (activity.under14Check.isChecked()) {
			activity.smsAuthLayout.setVisibility(View.VISIBLE);
		} else {
			activity.smsAuthLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 모든 약관 체크박스 일괄 설정
	 */
	static void setAllChecked(TermsActivity activity, boolean checked) {
		// Sets the select-all box together with the four term boxes, so they end up in step.
		activity.allCheckBox.setChecked(checked);
		activity.termsCheckBox.setChecked(checked);
		activity.privacyCheckBox1.setChecked(checked);
		activity.privacyCheckBox2.setChecked(checked);
		activity.locationCheckBox.setChecked(checked);
	}

	/**
	 * 동의 버튼 처리. 필수 약관 동의 여부를 확인한 후 가입 유형별로 가입을 진행한다.
	 */
	static void processAgreement(TermsActivity activity) {
		// The terms box and the first privacy box are mandatory. For example, terms checked and
		// privacy1 unchecked means at least one box is checked, so the mandatory-terms message
		// appears. With nothing checked, a yes/no dialog appears instead, and its yes button goes
		// to TermsDialogOkListener.
		if (!(activity.termsCheckBox.isChecked() && activity.privacyCheckBox1.isChecked())) {
			if (activity.termsCheckBox.isChecked() || activity.privacyCheckBox1.isChecked()
					|| activity.privacyCheckBox2.isChecked() || activity.locationCheckBox.isChecked()) {
				activity.messageDialog = MessageDialog.getNewMessageDialog(activity, R.string.account_terms_need_mandatory_agreement);
				activity.messageDialog.show();
			} else {
				PhoneBookUtils.dismissDialog(activity.messageDialog);
				activity.messageDialog = new CommonDialogBuilder(activity).setDialogType(100)
						.setCancelable(true).setMessage(R.string.account_terms_need_all_agreement)
						.setPositiveButton(R.string.yes, new TermsDialogOkListener(activity))
						.setNegativeButton(R.string.no, null).show();
			}
		} else if (activity.under14Check.isChecked() && !activity.parentalConsentDone) {
			PhoneBookUtils.dismissDialog(activity.messageDialog);
			activity.messageDialog = MessageDialog.getNewMessageDialog(activity, R.string.account_terms_parental_consent_error_under14);
			activity.messageDialog.show();
		} else {
			// isSktUser picks the path: a signup task started here, or a separate SMS auth screen
			// opened with request code 500.
			boolean sktUser = AccountPreferences.getInstance().isSktUser();
			if (activity.authType == AuthType2.EMAIL) {
				if (sktUser) {
					// The optional consents come from the second privacy box and the location box;
					// the same values go to every signup path below.
					new NamedSignUpTask(activity, "", activity.loginId, activity.password, activity.emailReqId,
							activity.emailCode, activity.privacyCheckBox2.isChecked(),
							activity.locationCheckBox.isChecked()).execute();
					// The progress dialog is shown only for NamedSignUpTask; the OAuth and
					// anonymous tasks start without one here.
					activity.showProgressDialogHold(activity.getString(R.string.account_common_progress));
				} else {
					CreateUserByStartingSmsAuthActivity.invokeActivityForResult(activity, activity.loginId,
							activity.password, activity.emailReqId, activity.emailCode,
							activity.privacyCheckBox2.isChecked(), activity.locationCheckBox.isChecked(), 500);
				}
			} else if (activity.authType == AuthType2.FACEBOOK || activity.authType == AuthType2.KAKAO) {
				if (sktUser) {
					// Blocks a second OAuthSignUpTask until clearOAuthSignupInProgress resets
					// the flag.
					if (!activity.oauthSignupInProgress) {
						activity.oauthSignupInProgress = true;
						new OAuthSignUpTask(activity, "", activity.oauthLoginModel,
								activity.privacyCheckBox2.isChecked(), activity.locationCheckBox.isChecked()).execute();
					}
				} else {
					// Non-isSktUser OAuth signup continues in the SMS auth screen, whose OK result
					// closes this one.
					CreateUserByStartingOAuthSmsAuthActivity.invokeActivityForResult(activity, activity.oauthLoginModel,
							activity.privacyCheckBox2.isChecked(), activity.locationCheckBox.isChecked(), 500);
				}
			} else if (activity.authType == AuthType2.ANONYMOUS) {
				if (sktUser) {
					// Blocks a second AccountSignUpTask until clearSignupInProgress resets
					// the flag.
					if (!activity.signupInProgress) {
						activity.signupInProgress = true;
						new AccountSignUpTask(activity, "", activity.privacyCheckBox2.isChecked(),
								activity.locationCheckBox.isChecked()).execute();
					}
				} else if (activity.signupTask == null) {
					activity.signupTask = new SmsRetryCheckTask(activity);
					activity.signupTask.execute();
				}
			}
		}
	}

	static void startParentalConsent(TermsActivity activity) {
		// Request code 1500 matches the parental consent case in onActivityResult.
		SMSParentalConsentWebViewActivity.invokeSMSParentalConsentWebViewActivityForResult(activity, 1500);
	}

	static boolean clearSignupInProgress(TermsActivity activity) {
		// Lets AccountSignUpTask start again. Returns false, the flag's new value.
		activity.signupInProgress = false;
		return false;
	}

	static boolean lockSmsSend(TermsActivity activity) {
		// Returns true, the flag's new value.
		activity.smsSendLocked = true;
		return true;
	}

	/**
	 * SMS 최대 재시도 횟수 초과 안내
	 */
	static void showSmsMaxRetryDialog(TermsActivity activity) {
		// The dialog has no button listener; confirming only closes it.
		new CommonDialogBuilder(activity).setDialogType(100).setCancelable(true)
				.setMessage(R.string.account_sms_max_retry_popup_msg).setTitle(R.string.dialog_title_default)
				.setNeutralButton(R.string.confirm, null).show();
	}

	static SafeAsyncTask<Void, Void, Void> clearSignupTask(TermsActivity activity) {
		// Allows a new SmsRetryCheckTask. Returns null, the field's new value.
		activity.signupTask = null;
		return null;
	}

	static boolean clearOAuthSignupInProgress(TermsActivity activity) {
		// Lets OAuthSignUpTask start again. Returns false, the flag's new value.
		activity.oauthSignupInProgress = false;
		return false;
	}

	/**
	 * 개별 체크박스 토글 후 모두 선택 체크박스 상태를 맞춘다.
	 */
	static void toggleCheckBox(TermsActivity activity, CheckBox box) {
		// Flips the box, then syncs select-all. For example, with all checked, unticking location
		// clears select-all. With select-all off, ticking the last of the four boxes sets it.
		box.setChecked(!box.isChecked());
		if (activity.allCheckBox.isChecked() && (!activity.termsCheckBox.isChecked()
				|| !activity.privacyCheckBox1.isChecked() || !activity.privacyCheckBox2.isChecked()
				|| !activity.locationCheckBox.isChecked())) {
			activity.allCheckBox.setChecked(false);
		} else if (!activity.allCheckBox.isChecked() && activity.termsCheckBox.isChecked()
				&& activity.privacyCheckBox1.isChecked() && activity.privacyCheckBox2.isChecked()
				&& activity.locationCheckBox.isChecked()) {
			activity.allCheckBox.setChecked(true);
		}
	}
}
