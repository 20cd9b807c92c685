/*
 * Shows the found account email and offers ways to leave the screen. The address arrives as the
 * "email_addr" extra written by invokeActivity and is formatted into the result text. The login
 * button and the top menu's left button each get their own listener.
 */
package com.skt.prod.phonebook.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.base.MandatoryPermissionActivity;
import com.skt.prod.phonebook.activity.common.CommonTopMenu;

/**
 * 회원 계정 아이디 정보 확인 Activity 클래스
 */
public class FindEmailSuccessActivity extends MandatoryPermissionActivity {
    private String email;

    private TextView resultView;
    
    /**
     * Started without a request code, so nothing this screen does is reported back to the caller;
     * the extra key must match the one read in onCreateAfterPermission.
     */
    public static void invokeActivity(Activity activity, String email){
        Intent intent = new Intent(activity, FindEmailSuccessActivity.class);
        intent.putExtra("email_addr", email);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreateAfterPermission(Bundle savedInstanceState) {
        super.onCreateAfterPermission(savedInstanceState);
            
        setContentView(R.layout.activity_find_email_success);
        
        Intent intent = getIntent();
        email = intent.getStringExtra("email_addr");
        
        resultView = (TextView)findViewById(R.id.findEmailResult);
        resultView.setText(getString(R.string.account_email_find_success_info, email));
        
        findViewById(R.id.findEmailLoginBtn).setOnClickListener(new FindEmailSuccessCloseListener(this));
        
        CommonTopMenu commonTopMenu = (CommonTopMenu)findViewById(R.id.findEmailSuccessCommonTopMenu);
        commonTopMenu.setLeftButtonListener(new FindEmailSuccessConfirmListener(this));
    }

}
