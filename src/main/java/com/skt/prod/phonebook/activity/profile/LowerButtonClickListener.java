/*
 * Handles the lower button container of TwoButtonDialog. The dialog is dismissed first; then the
 * listener stored by setLowerBtn, if any, is called with the dialog and BUTTON_POSITIVE as the
 * button id.
 */
package com.skt.prod.phonebook.activity.profile;

import android.content.DialogInterface;
import android.view.View;

import com.skt.prod.phonebook.util.PhoneBookUtils;

final class LowerButtonClickListener implements View.OnClickListener {

	LowerButtonClickListener(TwoButtonDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		PhoneBookUtils.dismissDialog(dialog);
		if (dialog.lowerListener != null) {
			dialog.lowerListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
		}
	}

	// =================================================================
	// Field
	// =================================================================

	final TwoButtonDialog dialog;

}
