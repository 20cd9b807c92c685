/*
 * Click handler for the all-level row of OpenLevelDialog. It passes level 2 to applyOpenLevel,
 * which unchecks the basic box and checks the all box.
 */
package com.skt.prod.phonebook.activity.profile;

import android.view.View;

final class AllLevelClickListener implements View.OnClickListener {

	AllLevelClickListener(OpenLevelDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.applyOpenLevel(2);
	}

	// =================================================================
	// Field
	// =================================================================

	final OpenLevelDialog dialog;

}
