/*
 * Confirm handler for the find-email success screen; like the close listener, it only finishes the
 * activity.
 */
package com.skt.prod.phonebook.activity.account;

import android.view.View;

import com.skt.prod.comm.lib.common.SingleClickListener;

final class FindEmailSuccessConfirmListener extends SingleClickListener {

	final FindEmailSuccessActivity activity;
	
	FindEmailSuccessConfirmListener(FindEmailSuccessActivity a) {
		activity = a;
	}

	@Override
	public void onSingleClick(View v) {
		activity.finish();
	}

}
