/*
 * Click handler that moves a DatePickerBuilder's date back one day, then refreshes the owner's
 * views so the shown fields match.
 */
package com.skt.prod.phonebook.activity.common;

import android.view.View;

import java.util.Calendar;

final class DayDownClickListener implements View.OnClickListener {

	final DatePickerBuilder owner;

	DayDownClickListener(DatePickerBuilder owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.adjustDate(Calendar.DATE, -1);
		owner.updateViews();

	}
}
