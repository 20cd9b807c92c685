/*
 * Handles the confirm button of OpenLevelDialog. It dismisses the dialog, then passes the dialog's
 * current openLevel to onOK on the listener, if one is set.
 */
package com.skt.prod.phonebook.activity.profile;

import android.view.View;

import com.skt.prod.phonebook.util.PhoneBookUtils;

final class OpenLevelOkListener implements View.OnClickListener {

	OpenLevelOkListener(OpenLevelDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		PhoneBookUtils.dismissDialog(dialog);
		if (dialog.listener != null) {
			dialog.listener.onOK(dialog.openLevel);
		}
	}

	// =================================================================
	// Field
	// =================================================================

	final OpenLevelDialog dialog;

}
