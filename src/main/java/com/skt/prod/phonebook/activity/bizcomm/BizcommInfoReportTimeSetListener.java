/*
 * Applies the picked time to a text view. The displayed text is formatted with the "a hh:mm"
 * pattern, while the tag uses the same pattern under Locale.KOREAN; the submit step sends the tag,
 * not the text.
 */
package com.skt.prod.phonebook.activity.bizcomm;

import android.content.DialogInterface;
import android.widget.TextView;

import com.skt.prod.phonebook.activity.widget.TimePickerLayout;

import java.util.Locale;

final class BizcommInfoReportTimeSetListener implements DialogInterface.OnClickListener {
	final BizcommInfoReportActivity activity;
	final TimePickerLayout calendarPicker;
	final TextView timeView;
	
	BizcommInfoReportTimeSetListener(BizcommInfoReportActivity activity, 
			TimePickerLayout calendarPicker, TextView timeView) {
		this.activity = activity;
		this.calendarPicker = calendarPicker;
		this.timeView = timeView;
	}
	

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Runs before both reads so they format the same picker state.
		calendarPicker.setCalendarByInput();
		String formattedTime = calendarPicker.getSaveTime("a hh:mm");
		
		timeView.setText(formattedTime);
		timeView.setTag(calendarPicker.getSaveTime("a hh:mm", Locale.KOREAN));
	}
}
