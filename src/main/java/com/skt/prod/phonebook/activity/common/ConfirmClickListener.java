/*
 * Click handler for a DatePickerBuilder's confirm button: it dismisses the owner's dialog, then
 * notifies the positive-button listener and the date-set listener, each only when set.
 */
package com.skt.prod.phonebook.activity.common;

import android.content.DialogInterface;
import android.view.View;

import com.skt.prod.phonebook.util.PhoneBookUtils;

final class ConfirmClickListener implements View.OnClickListener {

	final DatePickerBuilder owner;

	ConfirmClickListener(DatePickerBuilder owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		PhoneBookUtils.dismissDialog(owner.dialog);
		if (owner.positiveListener != null) {
			owner.positiveListener.onClick(owner.dialog, DialogInterface.BUTTON_POSITIVE);
		}
		if (owner.dateSetListener != null) {
			// The date sent is the owner's year, month and day fields as they stand at click time.
			owner.dateSetListener.onDateSet(owner.year, owner.month, owner.day);
		}

	}
}
