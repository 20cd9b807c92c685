/*
 * Runnable that opens the soft keypad on the activity's search field through
 * PhoneBookUtils.showKeyPad, so the call can be queued to run later.
 */
package com.skt.prod.phonebook.activity.multicheck;

import com.skt.prod.phonebook.util.PhoneBookUtils;

final class ShowKeypadRunnable2 implements Runnable {
	final CallLogDeleteActivity activity;
	
	ShowKeypadRunnable2(CallLogDeleteActivity activity) {
		this.activity = activity;
	}

	public void run() {
		PhoneBookUtils.showKeyPad(activity.searchEditText);
	}
}
