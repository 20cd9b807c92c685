/*
 * Click handler on the new-user start screen that opens the anonymous warning screen for a result
 * under request code 417.
 */
package com.skt.prod.phonebook.activity.main;

import android.view.View;

import com.skt.prod.comm.lib.common.SingleClickListener;

final class AnonymousWarningClickListener extends SingleClickListener {
	final BeginAsNewUserActivity activity;

	AnonymousWarningClickListener(BeginAsNewUserActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSingleClick(View v) {
		AnonymousWarningActivity.invokeActivityForResult(activity, 417);
	}
}
