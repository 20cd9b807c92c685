/*
 * Entry screen for a new user, built on JoinActivityBase. initBtns sets up the sign-up buttons,
 * and a separate button leads to the start-without-account flow. invokeActivityAndTermsActivity
 * adds a boolean "invokeTerms" extra. When that extra is set, onCreateAfterPermission opens the
 * terms screen for the ANONYMOUS auth type right away with request code 403. A RESULT_OK for 403
 * or 417 is passed on to this screen's own caller, and the screen finishes.
 */
package com.skt.prod.phonebook.activity.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.account.JoinActivityBase;
import com.skt.prod.phonebook.activity.regist.TermsActivity;
import com.skt.prod.phonebook.common.AuthType2;

public class BeginAsNewUserActivity extends JoinActivityBase {
	private static String LOG_TAG = "";

	/*******************************************************************************************************/
	// static
	/*******************************************************************************************************/
	private static Intent createIntent(Activity activity) {
		return new Intent(activity, BeginAsNewUserActivity.class);
	}

	public static void invokeActivity(Activity activity) {
		Intent intent = createIntent(activity);
		activity.startActivity(intent);
	}

	public static void invokeActivityAndTermsActivity(Activity activity) {
		Intent intent = createIntent(activity);
		// This key must match the one read in onCreateAfterPermission.
		intent.putExtra("invokeTerms", true);
		activity.startActivity(intent);
	}

	public static void invokeActivityForResult(Activity activity, int requestCode) {
		Intent intent = createIntent(activity);
		activity.startActivityForResult(intent, requestCode);
	}

	/*******************************************************************************************************/
	// override methods
	/*******************************************************************************************************/
	@Override
	protected void onCreateAfterPermission(Bundle savedInstanceState) {
		super.onCreateAfterPermission(savedInstanceState);
		setContentView(R.layout.activity_begin_as_new_user);

		// Defaults to false, so invokeActivity and invokeActivityForResult never open the terms
		// screen on their own.
		shouldInvokeTerms = this.getIntent().getBooleanExtra("invokeTerms", false);

		initBtns();

		// 계정 없이 시작하기
		findViewById(R.id.beginLaterSignupBtn).setOnClickListener(new AnonymousWarningClickListener(this));
		
		if (shouldInvokeTerms) {
			// This runs after the layout and listeners are in place, so the screen is complete
			// when the terms result comes back.
			TermsActivity.invokeActivityForResult(this, AuthType2.ANONYMOUS, 403);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case 403:
			case 417:
				if (resultCode == Activity.RESULT_OK) {
					// Passes RESULT_OK upward with no data, so a caller that used
					// invokeActivityForResult learns that the flow finished.
					setResult(resultCode);
					finish();
				}
				break;
			default:
				super.onActivityResult(requestCode, resultCode, data);
				break;
		}
	}

	/*******************************************************************************************************/
	// members
	/*******************************************************************************************************/
	private boolean shouldInvokeTerms;
}
