/*
 * Tells the user that the entered email already has an account, showing the address passed as the
 * email_addr extra. Its login and retry buttons share one click listener. When request 405 returns
 * RESULT_OK, that result is passed up and the screen closes.
 */
package com.skt.prod.phonebook.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.skt.prod.comm.lib.common.SingleClickListener;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.common.CommonTopMenu;

public class EmailAccountExistActivity extends AccountBaseActivity {
	
	private TextView resultText;
	
	String email;
	
    /**
     * One listener instance handles both the login and the retry button.
     */
    private SingleClickListener clickListener = new EmailAccountExistClickListener(this);
	
    public static void invokeActivityForResult(Activity startFromActivity, String email, int requestCode) {
    	Intent i = new Intent(startFromActivity, EmailAccountExistActivity.class);
        i.putExtra("email_addr", email);
        startFromActivity.startActivityForResult(i, requestCode);
    }
	
	@Override
	protected void onCreateAfterPermission(Bundle savedInstanceState) {
		super.onCreateAfterPermission(savedInstanceState);
		setContentView(R.layout.activity_email_account_exist);
		
		Intent i = getIntent();
		email = i.getStringExtra("email_addr");
		
		resultText = (TextView) findViewById(R.id.checkExistEmailResult);
		// The address is inserted into the message string as it was received.
		resultText.setText(getString(R.string.account_email_exist_info, email));
		
		findViewById(R.id.emailLoginBtn).setOnClickListener(clickListener);
		findViewById(R.id.emailRetryBtn).setOnClickListener(clickListener);
		
	    CommonTopMenu topMenu = (CommonTopMenu) findViewById(R.id.CommonTopMenu);
	    topMenu.setLeftButtonListener(new EmailAccountExistBackClickListener(this));
	    
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 405:
			// Only the result code is forwarded; the returned data is not.
			if (resultCode == RESULT_OK) {
				setResult(resultCode);
				finish();
			}
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
}
