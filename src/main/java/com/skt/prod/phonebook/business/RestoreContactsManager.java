/*
 * Allows at most one deleted-contacts restore task at a time. restoreTask is set when a task
 * starts and cleared by that task's onPostExecute. Until it is cleared,
 * startRestoreDeletedContacts returns false and starts nothing.
 */
package com.skt.prod.phonebook.business;

import com.skt.prod.phonebook.business.task.RestoreDeletedContactsListener;
import com.skt.prod.phonebook.business.task.RestoreDeletedContactsTask;

public final class RestoreContactsManager {

	private static String defaultValue = "";

	RestoreDeletedContactsTask restoreTask;
	
	public static RestoreContactsManager getInstance() {
		return RestoreContactsManagerHolder.instance;
	}

	public final boolean startRestoreDeletedContacts(RestoreDeletedContactsListener listener) {
		boolean isStarted = false;
		if(!isStartedRestoreDeletedContacts()) {
			restoreTask = new RestoreContactsTask(this);
			restoreTask.setRestoreDeletedContactsTaskListener(listener);
			restoreTask.execute();
			isStarted = true;
		}
		return isStarted;
	}

	public final boolean isStartedRestoreDeletedContacts() {
		return restoreTask != null;
	}

}
