/*
 * Closes the existing-email-account activity when its back control is clicked, handling the click
 * in SingleClickListener's onSingleClick callback.
 */
package com.skt.prod.phonebook.activity.account;

import android.view.View;

import com.skt.prod.comm.lib.common.SingleClickListener;

final class EmailAccountExistBackClickListener extends SingleClickListener {
	final EmailAccountExistActivity activity;
	
	EmailAccountExistBackClickListener(EmailAccountExistActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSingleClick(View v) {
		activity.finish();
	}
}
