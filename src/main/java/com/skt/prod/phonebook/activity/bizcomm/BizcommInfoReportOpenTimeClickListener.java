/*
 * Opens the report screen's time picker for the opening time and writes the choice into
 * businessTimeStartText, passing the open-time title and "09:00"; the submit step sends that
 * view's tag as the start time.
 */
package com.skt.prod.phonebook.activity.bizcomm;

import android.view.View;

import com.skt.prod.phonebook.R;

final class BizcommInfoReportOpenTimeClickListener implements View.OnClickListener {
	final BizcommInfoReportActivity activity;
	
	BizcommInfoReportOpenTimeClickListener(BizcommInfoReportActivity activity) {
		this.activity = activity;
	}
	

	@Override
	public final void onClick(View v) {
		BizcommInfoReportActivity.showTimePickerDialog(activity, activity.businessTimeStartText, 
				activity.getString(R.string.timepicker_open_time_title), "09:00");
	}
}
