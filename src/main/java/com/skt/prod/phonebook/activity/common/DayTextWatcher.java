/*
 * Watches a DatePickerBuilder's day field. It stores each typed day that fits the current month
 * and enables the confirm button only while the owner reports a valid date.
 */
package com.skt.prod.phonebook.activity.common;

import android.text.Editable;
import android.text.TextWatcher;

import com.skt.prod.comm.lib.utils.TextUtils2;

import java.util.Calendar;

final class DayTextWatcher implements TextWatcher {
	final DatePickerBuilder owner;

	DayTextWatcher(DatePickerBuilder owner) {
		this.owner = owner;
	}

	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public final void afterTextChanged(Editable s) {
		boolean available = false;

		// The do/while(false) is a breakable block: empty or non-numeric input falls through to
		// the end, which disables the confirm button.
		do {
			if (s == null || TextUtils2.isEmpty(s.toString())) {
				break;
			}

			try {
				int i = Integer.parseInt(s.toString());
				// The accepted range is 1 to the owner calendar's actual last day of the month;
				// for example, 31 in a 30-day month is rejected.
				available = (owner.calendar != null && i <= owner.calendar.getActualMaximum(Calendar.DAY_OF_MONTH) && i > 0)? true : false;
				if (available) {
					owner.set(Calendar.DAY_OF_MONTH, i);

				} else if (s.length() == 1 && i == 0) {
					// "0" 한 글자는 그대로 둔다

				} else {
					// Rejected input loses its last character, so "45" becomes "4". setText fires
					// this watcher again with the shorter text, and the cursor is placed after the
					// remaining characters.
					owner.dayEdit.setText(s.toString().substring(0, s.length() - 1));
					owner.dayEdit.setSelection(s.length() - 1);
				}

				if (owner.isValidDate()) {
					owner.positiveButton.setEnabled(true);

				} else {
					owner.positiveButton.setEnabled(false);
				}
				return;

			} catch (NumberFormatException e) {
			}
		} while (false);

		owner.positiveButton.setEnabled(false);
	}
}
