/*
 * Single-click handler that finishes the find-email success activity; its body matches the confirm
 * listener.
 */
package com.skt.prod.phonebook.activity.account;

import android.view.View;

import com.skt.prod.comm.lib.common.SingleClickListener;

final class FindEmailSuccessCloseListener extends SingleClickListener {

	final FindEmailSuccessActivity activity;
	
	FindEmailSuccessCloseListener(FindEmailSuccessActivity a) {
		activity = a;
	}
	
	@Override
	public void onSingleClick(View v) {
		activity.finish();
	}

}
