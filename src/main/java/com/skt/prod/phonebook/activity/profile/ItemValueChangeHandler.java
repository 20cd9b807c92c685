/*
 * Called by the row manager when an item value changes; it refreshes the save button with
 * updateSaveButtonState(false) on the edit activity reached through the load task.
 */
package com.skt.prod.phonebook.activity.profile;

final class ItemValueChangeHandler implements ItemValueChangeListener {

	ItemValueChangeHandler(ProfileContactLoadTask task) {
		this.task = task;
	}

	@Override
	public final void onItemValueChanged() {
		task.activity.updateSaveButtonState(false);
	}

	// =================================================================
	// Field
	// =================================================================

	final ProfileContactLoadTask task;

}
