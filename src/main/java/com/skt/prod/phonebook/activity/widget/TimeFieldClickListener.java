/*
 * Click handler for the hour and minute fields that defers showing the keypad by posting a
 * ShowKeyPadRunnable to the clicked view's queue.
 */
package com.skt.prod.phonebook.activity.widget;

import android.view.View;

final class TimeFieldClickListener implements android.view.View.OnClickListener{
	
	final TimePickerLayout picker;

	TimeFieldClickListener(TimePickerLayout picker) {
		this.picker = picker;
	}

	@Override
	public final void onClick(View view) {
		view.post(new ShowKeyPadRunnable(this, view));
	}
}
