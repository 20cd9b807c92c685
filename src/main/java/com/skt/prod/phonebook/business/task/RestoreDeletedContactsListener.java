package com.skt.prod.phonebook.business.task;

/**
 * Callbacks for a contact restore: start, progress values, and completion with the deleted count.
 */
public interface RestoreDeletedContactsListener {
	void onRestoreComplete(Boolean success, Integer deletedCount);

	void onRestoreProgress(Integer... progress);

	void onRestoreStart();
}
