/*
 * Hides the soft keypad if it is showing, then runs the activity's back handling, in that order.
 */
package com.skt.prod.phonebook.activity.multicheck;

import android.view.View;

final class HideKeyPadBackListener implements View.OnClickListener {
	final CallLogDeleteActivity activity;
	
	HideKeyPadBackListener(CallLogDeleteActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		activity.hideKeyPadIfShown();
		activity.onBackPressed();
	}
}
