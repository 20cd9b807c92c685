/*
 * Registered through setOnRepresentClickListener; every click refreshes the save button with
 * updateSaveButtonState(false), without reading the clicked view or its tag.
 */
package com.skt.prod.phonebook.activity.profile;

import android.view.View;

final class RepresentClickListener2 implements View.OnClickListener {

	RepresentClickListener2(ProfileContactLoadTask task) {
		this.task = task;
	}

	@Override
	public final void onClick(View v) {
		task.activity.updateSaveButtonState(false);
	}

	// =================================================================
	// Field
	// =================================================================

	final ProfileContactLoadTask task;

}
