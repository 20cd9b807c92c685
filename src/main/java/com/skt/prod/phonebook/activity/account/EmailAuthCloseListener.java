/*
 * Single-click handler that finishes the email authentication activity, whichever view was
 * clicked.
 */
package com.skt.prod.phonebook.activity.account;

import android.view.View;

import com.skt.prod.comm.lib.common.SingleClickListener;

final class EmailAuthCloseListener extends SingleClickListener {

	final EmailAuthenticationActivity activity;
	
	EmailAuthCloseListener(EmailAuthenticationActivity a) {
		activity = a;
	}
	
	@Override
	public void onSingleClick(View v) {
		activity.finish();
	}

}
