/*
 * Lets the user enter an email to reset the account password. The next button stays disabled while
 * the trimmed input is empty. submit checks the address before starting CreateUserTask2 at most
 * once. A child screen returning RESULT_OK under code 407 makes this screen pass that result and
 * its data to the caller and close.
 */
package com.skt.prod.phonebook.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.common.CommonTopMenu;
import com.skt.prod.phonebook.activity.widget.ClearableEditText;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.api.ApiErrorHandler;

/**
 * 비밀번호 초기화 화면
 */
public class SearchPasswordActivity extends AccountBaseActivity {
    
    EditText emailInput;
    
    View nextButton;

    String email;
    
    /**
     * Guards submit: once true, later valid submits start no new task, and this class itself never
     * sets it back to false.
     */
    protected boolean requesting = false;
		
	public static void invokeActivityForResult(Activity activity, int requestCode){
        Intent intent = new Intent(TpdApplication.getInstance().getApplicationContext(), SearchPasswordActivity.class);
		activity.startActivityForResult(intent, requestCode);
	}
    
    @Override
    protected void onCreateAfterPermission(Bundle savedInstanceState) {
        super.onCreateAfterPermission(savedInstanceState);
            
        setContentView(R.layout.search_password_layout);
		
        CommonTopMenu commonTopMenu = (CommonTopMenu)findViewById(R.id.commonTopMenu);
        commonTopMenu.setLeftButtonListener(new FinishClickListener(this));
		
		emailInput = (ClearableEditText) findViewById(R.id.email_input);
		emailInput.setOnEditorActionListener(new SearchPasswordEditorActionListener(this));
		emailInput.addTextChangedListener(new SearchPasswordTextWatcher(this));
		
		nextButton = findViewById(R.id.next_btn);
		nextButton.setOnClickListener(new SearchPasswordSubmitClickListener(this));
		
		// Sets the button state for the field as it is now, since no text change has happened yet.
		updateNextButton();
	}

    /**
     * 입력된 이메일을 검증하고, 올바르면 비밀번호 찾기 요청을 수행한다.
     */
    void submit() {
        email = emailInput.getText().toString();
        // Checks run in order: input that is blank after trimming reports 100001; input that is
        // not an email and contains a space reports 100015; any other non-email reports 100003;
        // only a valid address reaches the task.
        if (TextUtils2.isTrimEmpty(email)) {
            ApiErrorHandler.handleApiError(this, 100001);
        } else if (!TextUtils2.isEmailAddress(email)) {
            if (TextUtils2.isContains(email, " ")) {
                ApiErrorHandler.handleApiError(this, 100015);
            } else {
                ApiErrorHandler.handleApiError(this, 100003);
            }
        } else if (!requesting) {
            requesting = true;
            new CreateUserTask2(this, email).execute();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch(requestCode){
        case 407:
            if(resultCode == RESULT_OK){
                // Unlike the sibling screens, the returned data is forwarded along with the result
                // code.
                setResult(resultCode, data);
                this.finish();
            }
            break;
        default :
        }
        
        super.onActivityResult(requestCode, resultCode, data);
    }

	final void updateNextButton(){
        // Whitespace-only input counts as empty here, matching the first check in submit.
        boolean inputBool = TextUtils2.isTrimEmpty(emailInput.getText().toString());
        nextButton.setEnabled(!inputBool);
    }
}
