/*
 * A dimmed popup activity that shows a single-button message for an API error passed in intent
 * extras, or closes at once when that error should stay silent. The text comes from
 * ApiErrorHandler.getErrorMsg, using the result code, server message, API name and domain. The
 * overridden finish plays the hide animation and, for result code 900, calls
 * LoginNoPhoneActivity's force-terminate launcher. Each early exit in onCreateAfterPermission
 * calls finish, so it runs that path too.
 */
package com.skt.prod.phonebook.activity.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.base.DimmedPopupActivity;
import com.skt.prod.phonebook.activity.regist.LoginNoPhoneActivity;
import com.skt.prod.phonebook.api.ApiErrorHandler;

public class HandleApiErrorDialog extends DimmedPopupActivity {

	private int resultCode;
	private String apiName;
	private String apiDomain;

	private String serverMessage;
	private static String emptyText = "";

	@Override
	protected void onCreateAfterPermission(Bundle savedInstanceState) {
		super.onCreateAfterPermission(savedInstanceState);

		overridePendingTransition(R.anim.show_custom_dialog, 0);

		Intent intent = getIntent();
		if (intent == null) {
			this.finish();
			return;
		}

		Bundle extras = intent.getExtras();
		if (extras == null) {
			this.finish();
			return;
		}

		// getInt returns 0 when the key is missing.
		resultCode = extras.getInt("HANDLE_API_ERROR_RESULT_CODE");
		apiName = extras.getString("HANDLE_API_ERROR_API_NAME");
		apiDomain = extras.getString("HANDLE_API_ERROR_API_DOMAIN");
		serverMessage = extras.getString("HANDLE_API_ERROR_SERVER_MESSAGE");

		// Silent cases: 9000 unless apiName equals LOCAL_API, and 100 or 104 when the domain is
		// "sync_data". For example, 104 from "sync_data" closes with no dialog, while 104 from
		// another domain is shown.
		switch (resultCode) {
		case 9000:
			if (!ApiErrorHandler.LOCAL_API.equals(apiName)) {
				this.finish();
				return;
			}
			break;
		case 100:
		case 104:
			if ("sync_data".equals(apiDomain)) {
				this.finish();
				return;
			}
			break;
		}

		try {
			this.setContentView(R.layout.common_dialog_main);
			this.findViewById(R.id.root_layout).setOnClickListener(new ApiErrorCloseListener(this));
			// Reuses the generic dialog layout: the title, the positive button and the divider are
			// hidden, leaving the negative button labeled as confirm.
			this.findViewById(R.id.tvTitle).setVisibility(View.GONE);
			this.findViewById(R.id.title_lower_divider).setVisibility(View.GONE);
			this.findViewById(R.id.llBtnPositive).setVisibility(View.GONE);
			this.findViewById(R.id.vDivide).setVisibility(View.GONE);
			this.findViewById(R.id.llBtnNegative).setOnClickListener(new ApiErrorCloseListenerTwo(this));
			this.findViewById(R.id.ivNegativeChecked).setVisibility(View.VISIBLE);
			TextView btn = (TextView) findViewById(R.id.btnNegative);
			btn.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.common_dialog_btn_selector));
			btn.setText(R.string.confirm);

			// dialog body
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			LinearLayout llBody = (LinearLayout) findViewById(R.id.llBody);
			// Inflated with no parent, then added to llBody.
			View view = inflater.inflate(R.layout.common_dialog_massage, null);
			llBody.addView(view);
			llBody.findViewById(R.id.tvMessageSub).setVisibility(View.GONE);
			TextView msgView = (TextView) llBody.findViewById(R.id.tvMessage);
			msgView.setText(ApiErrorHandler.getErrorMsg(this, resultCode, serverMessage, apiName, apiDomain));
		} catch (Exception e) {
			// Any failure while building the dialog closes it, through the overridden finish.
			this.finish();
		}
	}

	@Override
	public void finish() {
		// super.finish comes first, then the exit animation is applied.
		super.finish();
		overridePendingTransition(0, R.anim.hide_custom_dialog);

		// Runs on every finish, including the silent early exits; when intent or extras are
		// missing, resultCode is still 0.
		if (resultCode == 900) {
			LoginNoPhoneActivity.invokeActivityWithForceTerminate(this);
		}
	}
}
