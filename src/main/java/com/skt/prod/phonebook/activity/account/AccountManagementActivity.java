/*
 * Shows the account management screen: the login ID or a social login label, a warning icon when
 * the account is not a T contacts account, and buttons for password change, logout and the login
 * secure switch. Email accounts get all three. Facebook, Kakao and other types get only logout,
 * and their password change button and security section are hidden. The static helpers are the
 * actions that AccountManagementClickListener and the related listeners call back into. While an
 * email account's screen is resumed, it registers with ConfigureManager so the switch follows
 * login secure changes, and it unregisters on pause. Facebook and Kakao login results are
 * forwarded to OAuthManager.
 */
package com.skt.prod.phonebook.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.skt.prod.comm.lib.common.SingleClickListener;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.account.TAccountHelper;
import com.skt.prod.phonebook.activity.common.CommonDialogBuilder;
import com.skt.prod.phonebook.activity.common.CommonTopMenu;
import com.skt.prod.phonebook.activity.regist.oauth.OAuthManager;
import com.skt.prod.phonebook.activity.widget.SwitchButton;
import com.skt.prod.phonebook.business.AuthResetManager;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.business.event.ConfigureChangedListener;
import com.skt.prod.phonebook.business.event.ConfigureManager;
import com.skt.prod.phonebook.common.AuthType2;
import com.skt.prod.phonebook.sync.server.ServerSyncManager2;
import com.skt.prod.phonebook.sync.server.ServerSyncManager;
import com.skt.prod.phonebook.sync.server.data.ConfigType;
import com.skt.prod.phonebook.util.SyncStateHelper;

public class AccountManagementActivity extends AccountBaseActivity implements ConfigureChangedListener {

	/**
	 * Holds the last login secure value read from ConfigureManager. It starts as false and is
	 * refreshed on every resume for email accounts.
	 */
	boolean loginSecure;
	/**
	 * Assigned only in the email branch of onCreateAfterPermission, so it stays null for other
	 * account types.
	 */
	SwitchButton loginSecureButton;
	private TextView loginIdView;
	private TextView changePasswordButton;
	private TextView logoutButton;
	private LinearLayout securityLayout;

	private static String EMPTY_STRING = "";

	/**
	 * Read once in onCreateAfterPermission and reused in onResumeAfterPermission to decide whether
	 * the switch and the config listener apply.
	 */
	private AuthType2 authType;
	private SingleClickListener clickListener = new AccountManagementClickListener(this);

	/**
	 * Maps true to 1 and false to 0, which is the same encoding isLoginSecureOn reads back.
	 */
	static int toInt(boolean value) {
		return value ? 1 : 0;
	}

	// 서버 동기화 중지 플래그를 해제하고, 보류된 인증 정보 초기화를 수행한다.
	static void clearStopServerSyncFlags() {
		ServerSyncManager.getInstance().setStopServerSyncAfterProcessingResult(false);
		ServerSyncManager2.getInstance().setStopServerSyncAfterProcessingResult(false);
		if (AuthResetManager.getInstance().getResetAuthInfoPendingByServerSync()) {
			Bundle bundle = new Bundle();
			bundle.putString("reset_cause", "LogoutAsyncTask : getResetAuthInfoPendingByServerSync true");
			bundle.putString("reset_cause_type", "05_DELAY_RESET_FOR_STOP_SYNC");
			// Runs only when AuthResetManager reports a pending reset, and the bundle carries the
			// cause text and the cause type.
			AuthResetManager.getInstance().resetAuthInfo(bundle, true);
		}
	}

	static void startConfirmPassword(AccountManagementActivity activity) {
		// Uses the login ID from AccountPreferences, which ConfirmPasswordActivity receives as its
		// email extra.
		ConfirmPasswordActivity.invokeActivity(activity, AccountPreferences.getInstance().getLoginId());
	}

	// 동기화 중이 아닐 때만 로그아웃 확인 팝업을 띄운다.
	static void showLogoutDialog(AccountManagementActivity activity) {
		if (!SyncStateHelper.showDialogIfAnySyncIsDoing(activity)) {
			// Cancel gets no listener, so only the confirm button is handled, by
			// AccountManagementDialogListener.
			new CommonDialogBuilder(activity).setDialogType(100).setCancelable(true)
					.setTitle(R.string.account_logout).setMessage(R.string.account_popup_logout)
					.setNegativeButton(R.string.cancel, null)
					.setPositiveButton(R.string.confirm, new AccountManagementDialogListener(activity))
					.show();
		}
	}

	static void toggleLoginSecure(AccountManagementActivity activity) {
		// Requests the opposite of the current value. loginSecure itself is not changed here; it
		// is refreshed from ConfigureManager only on resume or on a LOGIN_SECURE change. The
		// progress dialog is shown after the task has been started.
		new ContinueModeApiTask(activity, !activity.loginSecure).execute();
		activity.showProgressDialogHold(R.string.account_common_progress);
	}

	public static void invokeActivityForResult(Activity activity, int requestCode) {
		Intent intent = new Intent(activity, AccountManagementActivity.class);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreateAfterPermission(Bundle savedInstanceState) {
		super.onCreateAfterPermission(savedInstanceState);

		setContentView(R.layout.account_management_layout);

		CommonTopMenu commonTopMenu = (CommonTopMenu) findViewById(R.id.accountManagementCommonTopMenu);
		commonTopMenu.setLeftButtonListener(new AccountManagementBackClickListener(this));

		TextView guideInfo = (TextView) findViewById(R.id.accountManagementGuideInfo);

		if (TAccountHelper.isCurrentAccountTContact()) {
			guideInfo.setText(Html.fromHtml(getString(R.string.account_management_guide)));
		} else {
			guideInfo.setText(Html.fromHtml(getString(R.string.account_account_not_tcontacts_warning)));
		}

		loginIdView = (TextView) findViewById(R.id.accountManagementLoginId);
		changePasswordButton = (TextView) findViewById(R.id.accountManagementChangePasswordBtn);
		logoutButton = (TextView) findViewById(R.id.accountManagementLogoutBtn);
		securityLayout = (LinearLayout) findViewById(R.id.accountSecurityLayout);

		authType = AccountPreferences.getInstance().getAuthType();

		// Both branches apply the same icon rule: no drawable for a T contacts account, and the
		// warning icon on the right otherwise.
		if (authType == AuthType2.EMAIL) {
			loginIdView.setText(AccountPreferences.getInstance().getLoginId());

			if (TAccountHelper.isCurrentAccountTContact()) {
				loginIdView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			} else {
				loginIdView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.contacts_login_warning_icon, 0);
			}

			changePasswordButton.setOnClickListener(clickListener);
			logoutButton.setOnClickListener(clickListener);
			loginSecureButton = (SwitchButton)findViewById(R.id.accountManagementLoginSecurityBtn);
			loginSecureButton.setOnClickListener(clickListener);
			// At this point loginSecure still holds its default of false, and
			// onResumeAfterPermission later sets the value read from ConfigureManager.
			loginSecureButton.setChecked(loginSecure);

		} else {

			switch (authType) {
			case FACEBOOK:
				loginIdView.setText(R.string.setting_use_facebook_account);
				break;
			case KAKAO:
				loginIdView.setText(R.string.setting_use_kakao_account);
				break;
			// Other auth types keep whatever text the layout gives the login ID view.
			default:
				break;
			}

			if (TAccountHelper.isCurrentAccountTContact()) {
				loginIdView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			} else {
				loginIdView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.contacts_login_warning_icon, 0);
			}

			changePasswordButton.setVisibility(View.GONE);
			logoutButton.setOnClickListener(clickListener);

			// 계정 및 보안 섹션 관련 레이아웃 비활성화
			securityLayout.setVisibility(View.GONE);

		}
	}

	@Override
    protected final void onResumeAfterPermission() {
		super.onResumeAfterPermission();

		// Only email accounts have the switch, so only they read the config and listen for
		// changes.
		if(authType == AuthType2.EMAIL) {
			loginSecure = isLoginSecureOn(ConfigureManager.getLoginSecure());
			loginSecureButton.setChecked(loginSecure);
			ConfigureManager.addConfigureChangedListener(this);
		}

	}

	@Override
    protected void onPauseAfterPermission() {
		// Removed unconditionally, including for non-email accounts that never registered.
		ConfigureManager.removeConfigureChangedListener(this);
		super.onPauseAfterPermission();
	}

	/**
	 * Only 1 turns login secure on, and 0, -1 or any other value reads as off.
	 */
	private static boolean isLoginSecureOn(int loginSecure) {

		// 1 이면 보안 체크 활성화 처리.
		if (loginSecure == 1)
			return true;

		return false;
	}

	@Override
	public void onConfigureChanged(ConfigType configType) {
		// Other config types are ignored. This listener is registered only for email accounts,
		// which are the only accounts where loginSecureButton is set.
		if (configType == ConfigType.LOGIN_SECURE) {
			loginSecure = isLoginSecureOn(ConfigureManager.getLoginSecure());
			loginSecureButton.setChecked(loginSecure);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Facebook, Kakao 로그인 결과를 OAuthManager 로 전달한다
		if (requestCode == 2000) {
			OAuthManager.getInstance(AuthType2.FACEBOOK).deliverActivityResult(requestCode, resultCode, data);
		} else if (requestCode == 1) {
			OAuthManager.getInstance(AuthType2.KAKAO).deliverActivityResult(requestCode, resultCode, data);
		}

		// Called for every request code, including the two forwarded above, so the base activity
		// sees them as well.
		super.onActivityResult(requestCode, resultCode, data);
	}

}
