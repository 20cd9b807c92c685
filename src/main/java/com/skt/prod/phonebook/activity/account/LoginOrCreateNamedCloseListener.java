/*
 * Single-click handler that finishes LoginOrCreateNamedActivity whatever view was clicked.
 */
package com.skt.prod.phonebook.activity.account;

import android.view.View;

import com.skt.prod.comm.lib.common.SingleClickListener;

final class LoginOrCreateNamedCloseListener extends SingleClickListener {

	final LoginOrCreateNamedActivity activity;
	
	LoginOrCreateNamedCloseListener(LoginOrCreateNamedActivity a) {
		activity = a;
	}
	
	@Override
	public void onSingleClick(View v) {
		activity.finish();
	}

}
