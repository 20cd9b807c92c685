/*
 * Single-click handler for the email-exists screen: the login button opens LoginActivity for a
 * result with the screen's email and request code 405, and the retry button finishes the screen.
 */
package com.skt.prod.phonebook.activity.account;

import android.view.View;

import com.skt.prod.comm.lib.common.SingleClickListener;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.regist.LoginActivity;

final class EmailAccountExistClickListener extends SingleClickListener {

	final EmailAccountExistActivity activity;
	
	EmailAccountExistClickListener(EmailAccountExistActivity a) {
		activity = a;
	}
	
	@Override
	public void onSingleClick(View v) {
		switch (v.getId()) {
		case R.id.emailLoginBtn:
			// 로그인 창으로
			LoginActivity.invokeActivityForResult(activity, activity.email, 405);
			break;
		case R.id.emailRetryBtn:
			activity.finish();
			break;
		}
	}

}
