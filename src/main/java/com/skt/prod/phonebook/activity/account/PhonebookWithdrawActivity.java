/*
 * Runs the account withdrawal screen, with buttons to move the account and to withdraw, plus Kakao
 * unlinking through unlinkKakao. withdrawTask tracks a running withdrawal; while it is null and
 * the account is no longer activated, resuming sends the user back to MainActivity and closes this
 * screen. Activity results under codes 2000 and 1 are handed to the Facebook and Kakao OAuth
 * managers before the superclass sees them.
 */
package com.skt.prod.phonebook.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.common.CommonTopMenu;
import com.skt.prod.phonebook.activity.main.MainActivity;
import com.skt.prod.phonebook.activity.regist.oauth.KakaoOAuth;
import com.skt.prod.phonebook.activity.regist.oauth.OAuthManager;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.business.AuthResetManager;
import com.skt.prod.phonebook.common.AuthType2;
import com.skt.prod.phonebook.util.SyncStateHelper;

/**
 * 회원 탈퇴 화면
 */
public class PhonebookWithdrawActivity extends AccountBaseActivity {
	private static String TAG = "";
    
	WithdrawTask withdrawTask = null;
	
	private View moveAccountButton;

    public static void invokeActivity(Activity activity) {
        // The screen opens only when showDialogIfAnySyncIsDoing returns false; this check covers
        // any sync, unlike the full-sync-only check the login screen uses.
        if(!SyncStateHelper.showDialogIfAnySyncIsDoing(activity)){
        	Intent intent = new Intent(TpdApplication.getInstance().getApplicationContext(), PhonebookWithdrawActivity.class);
        	intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        	
            activity.startActivity(intent);
        }
    }
    
    @Override
    protected void onCreateAfterPermission(Bundle savedInstanceState) {
    	super.onCreateAfterPermission(savedInstanceState);
        
        setContentView(R.layout.withdraw_layout);

        CommonTopMenu commonTopMenu = (CommonTopMenu)findViewById(R.id.commonTopMenu);
        commonTopMenu.setLeftButtonListener(new PhonebookWithdrawCloseListener(this));
        
        moveAccountButton = findViewById(R.id.move_account_button);
        moveAccountButton.setOnClickListener(new PhonebookWithdrawCopyListener(this));

        findViewById(R.id.button_withdraw).setOnClickListener(new PhonebookWithdrawClickListener(this));
    }
    
    /**
     * 카카오 계정 연결을 해제한다.
     */
    void unlinkKakao() {
        // The cast assumes the KAKAO instance is a KakaoOAuth. Anything else throws
        // ClassCastException.
        KakaoOAuth kakaoManager = (KakaoOAuth) OAuthManager.getInstance(AuthType2.KAKAO);
        // The callback is registered before kakaoUnlink starts, so the unlink outcome can reach
        // PhonebookWithdrawOAuthCallback.
        kakaoManager.init();
        kakaoManager.setOnOAuthRequestCallback(new PhonebookWithdrawOAuthCallback(this));
        kakaoManager.kakaoUnlink(this);
    }
    
    /**
     * 수행 중인 탈퇴 task 가 없을 때만 새로 수행한다.
     */
    void executeWithdrawTask() {
        // Once set, the field is cleared only by the task when it ends, so repeated clicks start
        // at most one WithdrawTask at a time.
        if (withdrawTask == null) {
            withdrawTask = new WithdrawTask(this);
            withdrawTask.execute();
        }
    }
    
    @Override
	protected final void onResumeAfterPermission() {
		super.onResumeAfterPermission();
		
		// The withdrawTask check keeps a withdrawal in progress from being cut short by this
		// redirect, even once the account is no longer activated.
		if(withdrawTask == null && !AuthResetManager.getInstance().isUserAccountActivated()){
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), MainActivity.class );
			// CLEAR_TOP removes the activities above an existing MainActivity from the back stack,
			// and this screen finishes right after.
			intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
			startActivity(intent);
			
			this.finish();
			return;
		}
	}

	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 2000 goes to the Facebook manager and 1 to the Kakao manager; every code, these two
        // included, still reaches the superclass afterwards.
        if (requestCode == 2000) {
        	OAuthManager.getInstance(AuthType2.FACEBOOK).deliverActivityResult(requestCode, resultCode, data);
        } else if(requestCode == 1){
            OAuthManager.getInstance(AuthType2.KAKAO).deliverActivityResult(requestCode, resultCode, data);
        }
        
        super.onActivityResult(requestCode, resultCode, data);
    }
    
}
