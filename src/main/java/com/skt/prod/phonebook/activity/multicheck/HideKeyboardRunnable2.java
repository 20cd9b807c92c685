/*
 * Runnable that asks InputMethodManager to hide the soft keyboard for the window that holds the
 * search field. It passes no flags and can be queued to run later.
 */
package com.skt.prod.phonebook.activity.multicheck;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

final class HideKeyboardRunnable2 implements Runnable {
	final CallLogDeleteActivity activity;
	
	HideKeyboardRunnable2(CallLogDeleteActivity activity) {
		this.activity = activity;
	}

	public void run() {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(activity.searchEditText.getWindowToken(), 0);
	}
}
