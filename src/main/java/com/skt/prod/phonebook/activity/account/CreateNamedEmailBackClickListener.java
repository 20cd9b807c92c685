/*
 * Closes the named-email creation activity when its back control is clicked, handling the click in
 * SingleClickListener's onSingleClick callback.
 */
package com.skt.prod.phonebook.activity.account;

import android.view.View;

import com.skt.prod.comm.lib.common.SingleClickListener;

final class CreateNamedEmailBackClickListener extends SingleClickListener {
	final CreateNamedEmailActivity activity;
	
	CreateNamedEmailBackClickListener(CreateNamedEmailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSingleClick(View v) {
		activity.finish();
	}
}
