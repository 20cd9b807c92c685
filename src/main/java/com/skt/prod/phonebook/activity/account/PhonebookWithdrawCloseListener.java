/*
 * Plain click listener, without the single-click guard, that finishes the withdraw activity.
 */
package com.skt.prod.phonebook.activity.account;

import android.view.View;

final class PhonebookWithdrawCloseListener implements View.OnClickListener {
	final PhonebookWithdrawActivity activity;
	
	PhonebookWithdrawCloseListener(PhonebookWithdrawActivity a) {
		activity = a;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
