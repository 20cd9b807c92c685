/*
 * Collects an email address for a named account and suggests the device's account names as the
 * user types. The next button is enabled only while the text is a valid email address. A later
 * step that returns RESULT_OK for request 407 or 416 is passed up to the caller, and the screen
 * closes.
 */
package com.skt.prod.phonebook.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;

import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.account.TAccountHelper;
import com.skt.prod.phonebook.activity.common.CommonTopMenu;
import com.skt.prod.phonebook.activity.widget.ClearableAutoCompleteTextView;
import com.skt.prod.phonebook.application.TpdApplication;

import java.util.ArrayList;

public class CreateNamedEmailActivity extends AccountBaseActivity {

	View nextButton;
	
	ClearableAutoCompleteTextView emailInput;
	
	String emailText;
	
    public static void invokeActivityForResult(Activity startFromActivity, int requestCode) {
    	Intent i = new Intent(TpdApplication.getInstance()
    			.getApplicationContext(), CreateNamedEmailActivity.class);
    	startFromActivity.startActivityForResult(i, requestCode);
    }
	
    @Override
    protected void onCreateAfterPermission(Bundle savedInstanceState) {
        super.onCreateAfterPermission(savedInstanceState);
        setContentView(R.layout.create_named_email_layout);
        
        CommonTopMenu topMenu = (CommonTopMenu) findViewById(R.id.commonTopMenu);
        topMenu.setLeftButtonListener(new CreateNamedEmailBackClickListener(this));
        
        emailInput = (ClearableAutoCompleteTextView) findViewById(R.id.input_email);
        ArrayList<String> emails = TAccountHelper.getAllAccountNameList();
        ArrayAdapter<String> emailAdapter =
        	new ArrayAdapter<String>
        		(this, R.layout.account_email_list_item, emails);
        emailInput.setAdapter(emailAdapter);
        // Suggestions appear after the first typed character.
        emailInput.setThreshold(1);
        emailInput.setOnEditorActionListener(new CreateNamedEmailEditorActionListener(this));
        emailInput.addTextChangedListener(new CreateNamedEmailTextWatcher(this));
        
        nextButton = findViewById(R.id.next_btn);
        nextButton.setOnClickListener(new CreateNamedEmailSubmitClickListener(this));
        
        // Sets the starting state; an empty field leaves the button disabled.
        updateNextButton();
    }

	final void updateNextButton() {
		boolean valid = TextUtils2.isEmailAddress(emailInput.getText().toString());
		
		nextButton.setEnabled(valid);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case 407:
			case 416:
				switch (resultCode) {
					case RESULT_OK:
						// Only the result code is passed back; the returned Intent is dropped.
						setResult(resultCode);
						finish();
						break;
					default:
						break;
				}
		}
		
		// Every result, handled or not, also reaches the base class.
		super.onActivityResult(requestCode, resultCode, data);
	}
}
