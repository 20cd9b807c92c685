/*
 * Shows the soft keypad for the given view when run; TimeFieldClickListener posts it so the call
 * runs after the current click has been handled.
 */
package com.skt.prod.phonebook.activity.widget;

import android.view.View;

import com.skt.prod.phonebook.util.PhoneBookUtils;

final class ShowKeyPadRunnable implements Runnable {
	
	final TimeFieldClickListener listener;
	final View view;

	ShowKeyPadRunnable(TimeFieldClickListener clickListener, View view) {
		this.listener = clickListener;
		this.view = view;
	}

	@Override
	public final void run() {
		PhoneBookUtils.showKeyPad(view);
	}
}
