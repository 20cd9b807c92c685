/*
 * Runnable that hides the soft keyboard through the search field's window token. It looks up the
 * service by the literal "input_method", which is the value of Context.INPUT_METHOD_SERVICE.
 */
package com.skt.prod.phonebook.activity.multicheck;

import android.os.IBinder;
import android.view.inputmethod.InputMethodManager;

final class HideSoftInputRunnable implements Runnable {
	final CallLogDeleteActivity activity;
	
	HideSoftInputRunnable(CallLogDeleteActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		InputMethodManager inputMethodManager = (InputMethodManager) activity
				.getSystemService("input_method");
		IBinder windowToken = activity.searchEditText.getWindowToken();
		inputMethodManager.hideSoftInputFromWindow(windowToken, 0);
	}
}
