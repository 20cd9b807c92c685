/*
 * Takes a 4-character code sent for loginId and checks it with EmailAuthCheckTask;
 * EmailAuthRequestTask sends or resends the code. The requesting and verifying flags let only one
 * of each task run at a time. The tasks reset them through the static clear methods. After
 * verification, startChangePassword opens ChangePasswordActivity in a mode and with a request code
 * chosen by flowType. Its RESULT_OK is passed back to the caller, with the data included for
 * request 408.
 */
package com.skt.prod.phonebook.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.skt.prod.comm.lib.common.SingleClickListener;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.common.CommonTopMenu;
import com.skt.prod.phonebook.application.TpdApplication;

public class EmailAuthenticationActivity extends AccountBaseActivity {
	
	private View resubmitButton;
	
	EditText codeInput;
	
	int flowType;
	String loginId;
	long requestId;
	boolean verifying;
	boolean requesting;
	
	private TextView guideText;

	private View nextButton;
	
	private SingleClickListener clickListener = new EmailAuthButtonClickListener(this);
	
    public static void invokeActivityForResult(Activity startFromActivity, int flowType, String loginId, long requestId, int requestCode) {
        Intent i = new Intent(TpdApplication.getInstance().getApplicationContext(),
        		EmailAuthenticationActivity.class);
        i.putExtra("flowType", flowType);
        i.putExtra("LOGIN_ID", loginId);
        i.putExtra("requestId", requestId);
        startFromActivity.startActivityForResult(i, requestCode);
    }
	
	@Override
    protected void onCreateAfterPermission(Bundle savedInstanceState) {
        super.onCreateAfterPermission(savedInstanceState);
        setContentView(R.layout.email_authentication_layout);
        
        Intent i = getIntent();
        
        // A missing extra gives flowType 1.
        flowType = i.getIntExtra("flowType", 1);
        loginId = i.getStringExtra("LOGIN_ID");
        // A missing extra leaves requestId at -1.
        requestId = i.getLongExtra("requestId", -1L);

        CommonTopMenu topMenu = (CommonTopMenu) findViewById(R.id.commonTopMenu);
        topMenu.setLeftButtonListener(new EmailAuthCloseListener(this));
        
        codeInput = (EditText) findViewById(R.id.code_input);
        codeInput.setOnEditorActionListener(new EmailAuthEditorActionListener(this));
        codeInput.addTextChangedListener(new EmailCodeTextWatcher(this));
        
        guideText = (TextView) findViewById(R.id.guide_text);
        guideText.setText(getString(R.string.account_sms_auth_info, loginId));
        
        resubmitButton = findViewById(R.id.resubmit_btn);
        resubmitButton.setOnClickListener(clickListener);
        
        nextButton = findViewById(R.id.next_btn);
        nextButton.setOnClickListener(clickListener);
        
        updateButtons();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 409:
			if (resultCode == RESULT_OK) {
				setResult(resultCode);
				finish();
			} 
			break;
		case 408:
			if (resultCode == RESULT_OK) {
		        setResult(resultCode, data);
		        finish();
			} 
			break;
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	final void updateButtons() {
		// Exactly 4 characters enable next and disable resend. With 3 or 5 characters, next is
		// disabled and resend enabled.
		if (codeInput.getEditableText().length() == 4) {
			nextButton.setEnabled(true);
			resubmitButton.setEnabled(false);
		} else {
			nextButton.setEnabled(false);
			resubmitButton.setEnabled(true);
		}
	}

	void startChangePassword(String authCode) {
		// flowType 1 opens mode 3 under request 409, and flowType 2 opens mode 2 under request
		// 408. Any other value opens nothing.
		if (flowType == 1) {
			ChangePasswordActivity.invokeActivityForResult(this, 3, requestId, authCode, loginId, 409);
		} else if (flowType == 2) {
			ChangePasswordActivity.invokeActivityForResult(this, 2, requestId, authCode, loginId, 408);
		}
	}

	/**
	 * The tasks call these when they end, so the next tap can start a new task.
	 */
	static void clearRequesting(EmailAuthenticationActivity activity) {
		activity.requesting = false;
	}

	static void clearVerifying(EmailAuthenticationActivity activity) {
		activity.verifying = false;
	}

	// only one code request runs at a time
	void requestAuthCode(boolean resend) {
		// The flag is set before execute, so a second tap while the task starts is dropped.
		// The task clears it through clearRequesting when it ends.
		if (!requesting) {
			requesting = true;
			new EmailAuthRequestTask(this, loginId, resend).execute();
		}
	}

	// only one verification runs at a time
	void verifyAuthCode() {
		if (!verifying) {
			verifying = true;
			// The code text is read at launch; later edits don't change the running check.
			new EmailAuthCheckTask(this, requestId, codeInput.getText().toString(), loginId).execute();
		}
	}
}
