/*
 * Click handler that closes the call-log delete screen without setting a result or deleting
 * anything.
 */
package com.skt.prod.phonebook.activity.profile;

import android.view.View;

final class CallLogDeleteCancelListener implements View.OnClickListener {
	final ProfileCallLogDeleteActivity activity;

	CallLogDeleteCancelListener(ProfileCallLogDeleteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
