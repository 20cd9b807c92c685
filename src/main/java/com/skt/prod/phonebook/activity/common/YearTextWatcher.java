/*
 * Watches a DatePickerBuilder's year field. It stores any positive typed year and enables the
 * confirm button only while the owner reports a valid date.
 */
package com.skt.prod.phonebook.activity.common;

import android.text.Editable;
import android.text.TextWatcher;

import com.skt.prod.comm.lib.utils.TextUtils2;

import java.util.Calendar;

final class YearTextWatcher implements TextWatcher {
	final DatePickerBuilder owner;

	YearTextWatcher(DatePickerBuilder owner) {
		this.owner = owner;
	}

	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public final void afterTextChanged(Editable s) {

		// A breakable block: empty or non-numeric text falls through to the end, which disables
		// the confirm button.
		do {
			if (s == null || TextUtils2.isEmpty(s.toString())) {
				break;
			}

			try {
				int i = Integer.parseInt(s.toString());
				// A zero or negative year is not stored, but the button state is still recomputed
				// from the owner's current date; unlike the day field, the text is never trimmed.
				if (i > 0) {
					owner.set(Calendar.YEAR, i);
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
