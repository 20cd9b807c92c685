/*
 * Gives account screens a shared slide-in transition when they are created and a matching
 * slide-out when they finish. Subclasses get both by extending it, and finish() applies its
 * transition right after the superclass finish.
 */
package com.skt.prod.phonebook.activity.account;

import android.os.Bundle;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.base.MandatoryPermissionActivity;

/**
 * 회원계정 Activity 의 공통 화면 전환 animation 을 처리하여 코드 중복을 제거
 */
public class AccountBaseActivity extends MandatoryPermissionActivity {

	@Override
	protected void onCreateAfterPermission(Bundle savedInstanceState) {
		super.onCreateAfterPermission(savedInstanceState);
		overridePendingTransition(R.anim.start_enter_to_left, R.anim.start_exit_horizontal);
	}
	
	@Override
	public void finish() {
	    super.finish();
	    overridePendingTransition(R.anim.end_enter_horizontal, R.anim.end_exit_to_right);
	}
	
}
