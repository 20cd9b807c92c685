/*
 * Shows the last notice before the user starts without an account, and passes a confirmed result
 * back to its caller. A caller opens it with invokeActivityForResult. Once permissions are
 * granted, the next button gets a single-click listener and the top menu's left button finishes
 * the screen. When a screen opened with request code 403 returns RESULT_OK, this activity sets
 * RESULT_OK and finishes, so the confirmation moves one level up.
 */
package com.skt.prod.phonebook.activity.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.skt.prod.comm.lib.common.SingleClickListener;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.base.MandatoryPermissionActivity;
import com.skt.prod.phonebook.activity.common.CommonTopMenu;
import com.skt.prod.phonebook.application.TpdApplication;

/**
 * <pre>
 * 설　　명: 계정 없이 시작하기 선택시 최종 고지 화면
 */
public class AnonymousWarningActivity extends MandatoryPermissionActivity {
	private static String LOG_TAG = "";

	/*************************************************************************************************************/
	// static
	/*************************************************************************************************************/
	public static void invokeActivityForResult(Activity activity, int requestCode) {
		// The intent is built from the application context, but calling startActivityForResult on
		// the caller still sends the result to the caller under requestCode.
		Intent intent = new Intent(TpdApplication.getInstance().getApplicationContext(), AnonymousWarningActivity.class);
		activity.startActivityForResult(intent, requestCode);
	}

	/*************************************************************************************************************/
	// override methods
	/*************************************************************************************************************/
	@Override
	protected void onCreateAfterPermission(Bundle savedInstanceState) {
		super.onCreateAfterPermission(savedInstanceState);
		setContentView(R.layout.activity_anonymous_warning);
		
		findViewById(R.id.warningNextBtn).setOnClickListener(nextClickListener);
		((CommonTopMenu)AnonymousWarningActivity.this.findViewById(R.id.warningCommonTopMenu))
		.setLeftButtonListener(new FinishOnClickListener(AnonymousWarningActivity.this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only 403 is handled here. A canceled 403 result leaves this screen open, and all other
		// codes go to the base class.
		switch (requestCode) {
			case 403:
				if (resultCode == Activity.RESULT_OK) { 
					setResult(Activity.RESULT_OK);
					finish();
				}
				break;
			default:
				super.onActivityResult(requestCode, resultCode, data);
				break;
		}
	}

	/*************************************************************************************************************/
	// members
	/*************************************************************************************************************/
	private SingleClickListener nextClickListener = new WarningNextClickListener(this);
}
