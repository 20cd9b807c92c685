/*
 * Click handler for the basic-level row of OpenLevelDialog. Passing level 1 to applyOpenLevel
 * checks the basic box, unchecks the all box and stores 1 as the open level.
 */
package com.skt.prod.phonebook.activity.profile;

import android.view.View;

final class BasicLevelClickListener implements View.OnClickListener {

	BasicLevelClickListener(OpenLevelDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.applyOpenLevel(1);
	}

	// =================================================================
	// Field
	// =================================================================

	final OpenLevelDialog dialog;

}
