/*
 * When the minute field loses focus, only its text is applied to the picker's calendar. The field
 * is then rewritten from the calendar as two digits, so "5" becomes "05" and empty or unparsable
 * text shows the stored minute again.
 */
package com.skt.prod.phonebook.activity.widget;

import android.view.View;

import com.skt.prod.comm.lib.utils.DateUtils;

final class MinuteFocusListener implements android.view.View.OnFocusChangeListener {
	
	final TimePickerLayout picker;

	MinuteFocusListener(TimePickerLayout picker) {
		this.picker = picker;
	}

	@Override
	public final void onFocusChange(View view, boolean focused) {
		if(!focused) {
			picker.applyInput(false, true);
			picker.minuteInput.setText(DateUtils.convertDateToString(picker.calendar.getTime(), "mm"));
		}
	}
}
