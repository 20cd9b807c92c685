/*
 * Each click starts a ProfileConnectTask for the current line's profile id; no single-click guard
 * applies.
 */
package com.skt.prod.phonebook.activity.account;

import android.view.View;

final class LineManagementConnectListener implements View.OnClickListener {
	final LineManagementActivity activity;
	
	LineManagementConnectListener(LineManagementActivity a) {
		activity = a;
	}
	
	@Override
	public void onClick(View v) {
		new ProfileConnectTask(activity, activity.line.mProfileId).execute();
	}
}
