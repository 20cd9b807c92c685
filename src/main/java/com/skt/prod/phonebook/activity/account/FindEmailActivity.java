/*
 * Collects a mobile phone number so a verification code can be requested for finding the account
 * email. The input is pre-filled with the device number when one exists, and the send button is
 * enabled only while the normalized input is a mobile number. A click on it starts the SMS auth
 * screen with request code 500. When that screen returns RESULT_OK, this activity passes the same
 * result code to its caller and closes; any other result leaves it open.
 */
package com.skt.prod.phonebook.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.skt.prod.comm.lib.common.SingleClickListener;
import com.skt.prod.comm.lib.utils.TelephonyUtils;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.base.MandatoryPermissionActivity;
import com.skt.prod.phonebook.activity.common.CommonTopMenu;
import com.skt.prod.phonebook.activity.regist.FindEmailSmsAuthActivity;
import com.skt.prod.phonebook.activity.widget.ClearableEditText;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.util.PhoneBookUtils;

public class FindEmailActivity extends MandatoryPermissionActivity{
    private TextView helpInfoView;
    
    ClearableEditText phoneNumberInput;

    private Button sendCodeButton;
    
    /**
     * Builds the intent from the application context but starts it from the given activity, so the
     * result comes back to that activity's onActivityResult under requestCode.
     */
    public static void invokeActivityForResult(Activity activity, int requestCode){
        Intent intent = new Intent(TpdApplication.getInstance().getApplicationContext(), FindEmailActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }
    
    @Override
    protected void onCreateAfterPermission(Bundle savedInstanceState) {
        super.onCreateAfterPermission(savedInstanceState);
        setContentView(R.layout.activity_find_email);
        
        sendCodeButton = (Button)findViewById(R.id.sendCodeBtn);
        sendCodeButton.setOnClickListener(clickListener);
        
        helpInfoView = (TextView)findViewById(R.id.findEmailHelpInfo);
        helpInfoView.setOnClickListener(clickListener);
        
        CommonTopMenu commonTopMenu = (CommonTopMenu)findViewById(R.id.findEmailCommonTopMenu);
        commonTopMenu.setLeftButtonListener(new FindEmailCloseListener(this));
        
        phoneNumberInput = (ClearableEditText) findViewById(R.id.findPhoneNumberInput);
        phoneNumberInput.requestFocus();
        if(PhoneBookUtils.hasPhoneNumber()){
            phoneNumberInput.setText(TelephonyUtils.getDevicePhoneNumber());
            // Moves the cursor past the pre-filled number so editing starts at its end.
            phoneNumberInput.setSelection(phoneNumberInput.length());
        }
        // The watcher is attached after the pre-fill, so the setText above does not reach it; the
        // explicit call below sets the button's first state instead.
        phoneNumberInput.addTextChangedListener(new FindEmailTextWatcher(this));
        
        updateSendCodeButton();
    }
    
    /**
     * 입력된 번호가 유효한 휴대폰 번호일 때만 인증번호 전송 버튼을 활성화한다.
     */
    final void updateSendCodeButton(){
        // Both checks run on the value returned by getValidPhoneNumber, not on the raw text; an
        // empty value or a non-mobile number leaves the button disabled.
        String phoneNumber = TextUtils2.getValidPhoneNumber(phoneNumberInput.getText().toString());
        if(TextUtils2.isEmpty(phoneNumber) || !TextUtils2.isMobilePhoneNumber(phoneNumber)){
            sendCodeButton.setEnabled(false);
        } else {
            sendCodeButton.setEnabled(true);
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch(requestCode){
        // 500 is the request code that requestCode() passes to the SMS auth screen; only RESULT_OK
        // under it closes this screen, and it forwards the code without any data.
        case 500:
            if(resultCode == RESULT_OK){
                setResult(resultCode);
                this.finish();
            }
            break;
        default :
            super.onActivityResult(requestCode, resultCode, data);
        }
        
    }

    /**
     * 이 클래스 내의 View 에 대한 모든 click event 를 수행하는 listener
     */
    private SingleClickListener clickListener = new SingleClickListener() {
        
        // Only sendCodeBtn starts a request; the help text is registered with this listener too
        // but falls to default, so tapping it only hides the keypad.
        @Override
        public void onSingleClick(View view) {
            switch(view.getId()){
            case R.id.sendCodeBtn:
                requestCode();
                break;
            default:    
                break;
            }
            
            PhoneBookUtils.hideKeyPad(phoneNumberInput);
        }
    };
    
    /**
     * Sends the same normalized number that enabled the button, under request code 500, which
     * onActivityResult checks.
     */
    void requestCode(){
        FindEmailSmsAuthActivity.invokeActivityForResult(this,
                TextUtils2.getValidPhoneNumber(phoneNumberInput.getText().toString()), 500);
    }
}
