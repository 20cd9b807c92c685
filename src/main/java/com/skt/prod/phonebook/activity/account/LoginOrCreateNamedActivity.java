/*
 * Entry screen for logging in to, or creating, a real-name verified account. Both launchers start
 * the activity only when SyncStateHelper.showDialogIfFullSyncIsDoing returns false. Only the
 * for-result launcher sets the "HorizontalAnimationEable" extra, which makes
 * onCreateAfterPermission and finish() apply the slide transitions. A RESULT_OK from a child
 * screen under code 405 or 412 is passed back and closes this screen.
 */
package com.skt.prod.phonebook.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.common.CommonTopMenu;
import com.skt.prod.phonebook.util.SyncStateHelper;

/**
 * 실명인증 회원 계정 로그인 또는 신규 생성 화면
 */
public class LoginOrCreateNamedActivity extends JoinActivityBase {
    private static String TAG = "";
    
    /**
     * Read from the intent in onCreateAfterPermission and checked again in finish(), so the enter
     * and exit animations are either both applied or both skipped.
     */
    private boolean slideAnimation = false;

    public static void invokeActivity(Activity activity) {
        if(!SyncStateHelper.showDialogIfFullSyncIsDoing(activity)){
            Intent intent = new Intent(activity,LoginOrCreateNamedActivity.class);
            // SINGLE_TOP keeps a second launch from stacking another copy when this screen is
            // already on top of the task.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            
            activity.startActivity(intent);
        }
    }
    
    /**
     * activity 수행 후 작업 결과를 받는 용도로 수행
     *
     * @param activity 수행 대상 activity
     * @param requestCode 작업 결과 구분 code
     */
    public static void invokeActivityForResult(Activity activity, int requestCode){
        if(!SyncStateHelper.showDialogIfFullSyncIsDoing(activity)){
            Intent intent = new Intent(activity, LoginOrCreateNamedActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("HorizontalAnimationEable", true);
            
            activity.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    protected void onCreateAfterPermission(Bundle savedInstanceState) {
        super.onCreateAfterPermission(savedInstanceState);
            
        // Defaults to false, so screens opened through invokeActivity keep the default transition.
        slideAnimation = getIntent().getBooleanExtra("HorizontalAnimationEable", false);
        if(slideAnimation){
            overridePendingTransition(R.anim.start_enter_to_left, R.anim.start_exit_horizontal);
        }
        
        setContentView(R.layout.account_login_or_create_named_layout);
        
        CommonTopMenu commonTopMenu = (CommonTopMenu)findViewById(R.id.loginOrCreateCommonTopMenu);
        commonTopMenu.setLeftButtonListener(new LoginOrCreateNamedCloseListener(this));
        
        initBtns();
        
        TextView loginOrCreateGuideInfo = (TextView) findViewById(R.id.loginOrCreateGuideInfo);
        // Html.fromHtml renders the markup inside the string resource, so its formatting shows
        // instead of raw tags; the login button text below is handled the same way.
        loginOrCreateGuideInfo.setText(Html.fromHtml(getString(R.string.account_login_or_create_info_message)));
        
        loginButton.setText(Html.fromHtml(getString(R.string.account_login_btn_with_underline)));
    }
    
    @Override
    public void finish() {
        super.finish();
        // Overridden after super.finish() so it replaces the exit animation; the flag check
        // mirrors the one made on creation.
        if(slideAnimation){
            overridePendingTransition(R.anim.end_enter_horizontal, R.anim.end_exit_to_right);
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch(requestCode){
        // Codes 405 and 412 share one path: RESULT_OK is copied to this screen's result and it
        // closes, with no data forwarded; any other result keeps it open.
        case 405:
        case 412:
            if(resultCode == RESULT_OK){
                setResult(resultCode);
                this.finish();
            }
            break;
        default :
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
        
}
