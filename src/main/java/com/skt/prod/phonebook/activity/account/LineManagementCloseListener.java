/*
 * Plain click listener, without the single-click base, that finishes the line management activity.
 */
package com.skt.prod.phonebook.activity.account;

import android.view.View;

final class LineManagementCloseListener implements View.OnClickListener {
	final LineManagementActivity activity;
	
	LineManagementCloseListener(LineManagementActivity a) {
		activity = a;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
