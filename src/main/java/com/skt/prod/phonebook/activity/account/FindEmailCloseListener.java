/*
 * Single-click handler that finishes the find-email activity on any click.
 */
package com.skt.prod.phonebook.activity.account;

import android.view.View;

import com.skt.prod.comm.lib.common.SingleClickListener;

final class FindEmailCloseListener extends SingleClickListener {

	final FindEmailActivity activity;
	
	FindEmailCloseListener(FindEmailActivity a) {
		activity = a;
	}
	
	@Override
	public void onSingleClick(View v) {
		activity.finish();
	}

}
