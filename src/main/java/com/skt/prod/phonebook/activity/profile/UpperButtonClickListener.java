/*
 * Handles the upper button container of TwoButtonDialog. It dismisses the dialog, then, if
 * setUpperBtn stored a listener, calls it with the dialog and BUTTON_NEGATIVE as the button id.
 */
package com.skt.prod.phonebook.activity.profile;

import android.content.DialogInterface;
import android.view.View;

import com.skt.prod.phonebook.util.PhoneBookUtils;

final class UpperButtonClickListener implements View.OnClickListener {

	UpperButtonClickListener(TwoButtonDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		PhoneBookUtils.dismissDialog(dialog);
		if (dialog.upperListener != null) {
			dialog.upperListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
		}
	}

	// =================================================================
	// Field
	// =================================================================

	final TwoButtonDialog dialog;

}
