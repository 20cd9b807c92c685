/*
 * Click handler that moves a DatePickerBuilder's date forward one month, then refreshes the
 * owner's views to match.
 */
package com.skt.prod.phonebook.activity.common;

import android.view.View;

import java.util.Calendar;

final class MonthUpClickListener implements View.OnClickListener {

	final DatePickerBuilder owner;

	MonthUpClickListener(DatePickerBuilder owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.adjustDate(Calendar.MONTH, 1);
		owner.updateViews();

	}
}
