/*
 * Opens the report screen's time picker for the closing time and writes the choice into
 * businessTimeEndText, passing the close-time title and "18:00"; the submit step sends that view's
 * tag as the end time.
 */
package com.skt.prod.phonebook.activity.bizcomm;

import android.view.View;

import com.skt.prod.phonebook.R;

final class BizcommInfoReportCloseTimeClickListener implements View.OnClickListener {
	final BizcommInfoReportActivity activity;
	
	BizcommInfoReportCloseTimeClickListener(BizcommInfoReportActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		BizcommInfoReportActivity.showTimePickerDialog(activity, activity.businessTimeEndText, 
				activity.getString(R.string.timepicker_close_time_title), "18:00");
	}
}
