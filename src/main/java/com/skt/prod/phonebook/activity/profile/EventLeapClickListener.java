/*
 * Handles event-row clicks registered through setOnEventLeapClickListener by refreshing the save
 * button with updateSaveButtonState(false). Views with no tag are ignored, and a tag must be an
 * Integer or the cast throws.
 */
package com.skt.prod.phonebook.activity.profile;

import android.view.View;

@SuppressWarnings("unused")
final class EventLeapClickListener implements View.OnClickListener {

	EventLeapClickListener(ProfileContactLoadTask task) {
		this.task = task;
	}

	@Override
	public final void onClick(View v) {
		Object tag = v.getTag();
		if (tag != null) {
			int index = (Integer) tag;
			task.activity.updateSaveButtonState(false);
		}
	}

	// =================================================================
	// Field
	// =================================================================

	final ProfileContactLoadTask task;

}
