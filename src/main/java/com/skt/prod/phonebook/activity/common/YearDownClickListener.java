/*
 * Click handler that moves a DatePickerBuilder's date back one year, then refreshes the owner's
 * views to match.
 */
package com.skt.prod.phonebook.activity.common;

import android.view.View;

import java.util.Calendar;

final class YearDownClickListener implements View.OnClickListener {

	final DatePickerBuilder owner;

	YearDownClickListener(DatePickerBuilder owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.adjustDate(Calendar.YEAR, -1);
		owner.updateViews();

	}
}
