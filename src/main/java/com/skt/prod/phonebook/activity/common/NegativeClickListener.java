/*
 * Closes the picker's dialog when cancel is pressed. If a negativeListener is set, it then
 * receives BUTTON2, after the dialog has already been dismissed.
 */
package com.skt.prod.phonebook.activity.common;

import android.content.DialogInterface;
import android.view.View;

import com.skt.prod.phonebook.util.PhoneBookUtils;

/**
 * 취소 버튼 클릭 리스너
 *
 */
final class NegativeClickListener implements View.OnClickListener {

	final DatePickerBuilder picker;

	NegativeClickListener(DatePickerBuilder picker) {
		this.picker = picker;
	}

	public final void onClick(View v) {
		PhoneBookUtils.dismissDialog(picker.dialog);

		if (picker.negativeListener != null)
			picker.negativeListener.onClick(picker.dialog, DialogInterface.BUTTON2);
	}
}
