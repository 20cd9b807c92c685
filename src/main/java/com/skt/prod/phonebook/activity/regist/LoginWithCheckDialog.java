/*
 * Shows the login screen as a dialog-styled activity. It reuses the LoginActivity login views and
 * adds a line naming the last used login id. Callers pass a setup type and an optional last login
 * id; onCreateAfterPermission reads the id back, fills the layout, and wires the positive and
 * negative buttons to one LoginWithCheckDialogClickListener. The finish override adds a closing
 * animation that pairs with the opening one set in onCreateAfterPermission.
 */
package com.skt.prod.phonebook.activity.regist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.application.TpdApplication;

public class LoginWithCheckDialog extends LoginActivity {
	/**
	 * Login id hint from the intent. When it is null or empty, the last-login line keeps its
	 * layout text.
	 */
	private String lastLoginId = null;
	
	/**
	 * 액티비티 호출
	 *
	 * @param activity
	 * @param requestCode
	 */
	public static void invokeActivityForResult(Activity activity,
			int setupType, String lastLoginId, int requestCode) {
		// The intent is built on the application context but started from the given activity, so
		// the result still returns to that activity.
		Intent intent = new Intent(TpdApplication.getInstance().getApplicationContext(),
				LoginWithCheckDialog.class);
		intent.putExtra("SETUP_TYPE", setupType);
		intent.putExtra("LOGIN_ID_HINT", lastLoginId);
		activity.startActivityForResult(intent, requestCode);
	}

	private View.OnClickListener clickListener = new LoginWithCheckDialogClickListener(this);

	@Override
	protected void onCreateAfterPermission(Bundle savedInstanceState) {
		super.onCreateAfterPermission(savedInstanceState);

		// Clears the window background so the dialog layout alone sets what is drawn.
		getWindow().getDecorView().setBackgroundResource(0);

		overridePendingTransition(R.anim.show_custom_dialog, 0);

		// The layout must be set before initLoginViews and the findViewById calls below, or those
		// lookups find nothing.
		setContentView(R.layout.account_login_with_check_layout);

		final Intent intent = getIntent();

		lastLoginId = intent.getStringExtra("LOGIN_ID_HINT");
		
		super.initLoginViews();
		
		// 추가 분기 처리
		if (!TextUtils2.isEmpty(lastLoginId)) {
			((TextView) findViewById(R.id.last_login_id_text)).setText(getString(R.string.last_used_login_id) + lastLoginId);
		}
		
		// Both buttons share one listener instance.
		findViewById(R.id.llBtnPositive).setOnClickListener(clickListener);
		findViewById(R.id.llBtnNegative).setOnClickListener(clickListener);
		
		((TextView)findViewById(R.id.btnPositive)).setText(getString(R.string.confirm));
		((TextView)findViewById(R.id.btnNegative)).setText(getString(R.string.cancel));
	}

	@Override
	public void finish() {
		super.finish();
		// Called after super.finish() so the closing animation replaces the default exit
		// transition.
		overridePendingTransition(0, R.anim.hide_custom_dialog);
	}

}
