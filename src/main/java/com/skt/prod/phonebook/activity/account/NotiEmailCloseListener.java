/*
 * Single-click handler that finishes NotiEmailAuthenticationActivity on any click.
 */
package com.skt.prod.phonebook.activity.account;

import android.view.View;

import com.skt.prod.comm.lib.common.SingleClickListener;

final class NotiEmailCloseListener extends SingleClickListener {

	final NotiEmailAuthenticationActivity activity;
	
	NotiEmailCloseListener(NotiEmailAuthenticationActivity a) {
		activity = a;
	}
	
	@Override
	public void onSingleClick(View v) {
		activity.finish();
	}

}
