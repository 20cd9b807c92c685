/*
 * When the hour field loses focus, only its text is applied to the picker's calendar. The field is
 * then rewritten from the calendar as a two-digit 12-hour value, so "7" becomes "07" and empty
 * text reverts to the stored hour.
 */
package com.skt.prod.phonebook.activity.widget;

import android.view.View;

import com.skt.prod.comm.lib.utils.DateUtils;

final class HourFocusListener implements android.view.View.OnFocusChangeListener {
	
	final TimePickerLayout picker;

	HourFocusListener(TimePickerLayout picker) {
		this.picker = picker;
	}

	@Override
	public final void onFocusChange(View view, boolean focused) {
		if(!focused) {
			picker.applyInput(true, false);
			picker.hourInput.setText(DateUtils.convertDateToString(picker.calendar.getTime(), "hh"));
		}
	}
}
