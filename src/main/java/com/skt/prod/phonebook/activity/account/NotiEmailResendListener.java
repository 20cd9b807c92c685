/*
 * Each click starts a new NotiEmailAuthRequestTask for the activity's email, so a successful
 * resend also opens the authentication screen.
 */
package com.skt.prod.phonebook.activity.account;

import android.view.View;

import com.skt.prod.comm.lib.common.SingleClickListener;

final class NotiEmailResendListener extends SingleClickListener {

	final NotiEmailAuthenticationActivity activity;
	
	NotiEmailResendListener(NotiEmailAuthenticationActivity a) {
		activity = a;
	}
	
	@Override
	public void onSingleClick(View v) {
		new NotiEmailAuthRequestTask(activity, activity.email).execute();
	}

}
