/*
 * Handles the disconnect button of OpenLevelDialog. It dismisses the dialog first, then calls
 * onDisconnect on the listener set through setOnOpenLevelListener. With no listener set, the click
 * only closes the dialog.
 */
package com.skt.prod.phonebook.activity.profile;

import android.view.View;

import com.skt.prod.phonebook.util.PhoneBookUtils;

final class DisconnectClickListener implements View.OnClickListener {

	DisconnectClickListener(OpenLevelDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		PhoneBookUtils.dismissDialog(dialog);
		if (dialog.listener != null) {
			dialog.listener.onDisconnect();
		}
	}

	// =================================================================
	// Field
	// =================================================================

	final OpenLevelDialog dialog;

}
