/*
 * Tells the user that email authentication is needed for the given address and offers a resend
 * button. The address travels in Intent.EXTRA_EMAIL from invokeActivityForResult to the info text.
 * When a child screen returns RESULT_OK under code 407, this screen forwards that result code and
 * closes.
 */
package com.skt.prod.phonebook.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.common.CommonTopMenu;
import com.skt.prod.phonebook.application.TpdApplication;

/**
 * 이메일 인증 안내 화면
 */
public class NotiEmailAuthenticationActivity extends AccountBaseActivity {
    
    String email;
    
    public static void invokeActivityForResult(Activity activity, String email, int requestCode) {
        Intent intent = new Intent(TpdApplication.getInstance().getApplicationContext(), NotiEmailAuthenticationActivity.class);
        intent.putExtra(Intent.EXTRA_EMAIL, email);
        
        activity.startActivityForResult(intent,requestCode);
    }
    
    @Override
    protected void onCreateAfterPermission(Bundle savedInstanceState) {
        super.onCreateAfterPermission(savedInstanceState);
        setContentView(R.layout.noti_email_authentication_layout);
        
        // Read back under the same key that invokeActivityForResult wrote.
        email = getIntent().getStringExtra(Intent.EXTRA_EMAIL);
        
        CommonTopMenu commonTopMenu = (CommonTopMenu)findViewById(R.id.commonTopMenu);
        commonTopMenu.setLeftButtonListener(new NotiEmailCloseListener(this));
        
        TextView emailInfoView = (TextView) findViewById(R.id.emailInfo);
        emailInfoView.setText(getString(R.string.account_format_noti_email_authenticatoin, email));

        findViewById(R.id.next_btn).setOnClickListener(new NotiEmailResendListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch(requestCode){
        case 407:
            if(resultCode == RESULT_OK){
                setResult(resultCode);
                this.finish();
            }
            break;
        default :
        }
        
        // Reached for every request code, including 407 after finish() has already been called.
        super.onActivityResult(requestCode, resultCode, data);
    }

}
