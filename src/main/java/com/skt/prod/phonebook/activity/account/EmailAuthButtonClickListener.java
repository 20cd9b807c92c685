/*
 * Routes the email-auth screen's two buttons by view id: next calls verifyAuthCode, resubmit calls
 * requestAuthCode(true), and any other id is ignored.
 */
package com.skt.prod.phonebook.activity.account;

import android.view.View;

import com.skt.prod.comm.lib.common.SingleClickListener;
import com.skt.prod.phonebook.R;

final class EmailAuthButtonClickListener extends SingleClickListener {

	final EmailAuthenticationActivity activity;
	
	EmailAuthButtonClickListener(EmailAuthenticationActivity a) {
		activity = a;
	}
	
	@Override
	public void onSingleClick(View v) {
		switch (v.getId()) {
		case R.id.next_btn:
			activity.verifyAuthCode(); // 인증 확인
			break;
		case R.id.resubmit_btn:
			activity.requestAuthCode(true); // 인증번호 재발송
			break;
		}
	}

}
