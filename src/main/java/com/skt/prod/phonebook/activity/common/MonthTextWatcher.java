/*
 * Parses the month box after each edit and applies a valid month to the picker's calendar, then
 * refreshes the picker's fields and title. Out-of-range text is trimmed back by one character. The
 * confirm button follows isValidDate, and an empty box or non-numeric text disables it.
 */
package com.skt.prod.phonebook.activity.common;

import android.text.Editable;
import android.text.TextWatcher;

import com.skt.prod.comm.lib.utils.TextUtils2;

import java.util.Calendar;

/**
 * 월입력 EditText Text 변경 감지자
 * 
 *
 */
final class MonthTextWatcher implements TextWatcher {

	final DatePickerBuilder picker;

	MonthTextWatcher(DatePickerBuilder picker) {
		this.picker = picker;
	}

	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public final void afterTextChanged(Editable s) {
		if (s != null && !TextUtils2.isEmpty(s.toString()))
			try {
				int month = Integer.parseInt(s.toString());
				if ((month > 12) || (month <= 0)) {
					// A lone "0" is kept so that a month such as "05" can be typed. Otherwise,
					// "13" is trimmed to "1", and that setText runs this watcher again with "1".
					if (!(s.length() == 1 && month == 0)) {
						picker.monthEdit.setText(s.toString().substring(0, s.length() - 1));
						picker.monthEdit.setSelection(s.length() - 1);
					}
				} else {
					if (picker.mDateType == 0) {
						// The solar calendar is lenient: the day is kept within the typed month
						// so it can't roll into the next one.
						int day = picker.calendar.get(Calendar.DAY_OF_MONTH);
						// Setting day 1 first keeps the month change from overflowing. For
						// example, from January 31, typing 2 moves to February and then clamps the
						// day to min(31, February's last day).
						picker.calendar.set(Calendar.DAY_OF_MONTH, 1);
						picker.calendar.set(Calendar.MONTH, month - 1);
						picker.calendar.set(Calendar.DAY_OF_MONTH,
								Math.min(day, picker.calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
					} else {
						picker.calendar.set(Calendar.MONTH, month - 1);
					}
					picker.year = picker.calendar.get(Calendar.YEAR);
					picker.month = picker.calendar.get(Calendar.MONTH);
					picker.day = picker.calendar.get(Calendar.DAY_OF_MONTH);
					picker.updateTitle(picker.year, picker.month, picker.day,
							picker.calendar.get(Calendar.DAY_OF_WEEK));
				}

				if (picker.isValidDate()) {
					picker.positiveButton.setEnabled(true);
				} else {
					picker.positiveButton.setEnabled(false);
				}

			} catch (NumberFormatException e) {
				picker.positiveButton.setEnabled(false);
			}
		else
			picker.positiveButton.setEnabled(false);
	}
}
