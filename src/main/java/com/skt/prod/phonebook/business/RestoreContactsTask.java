/*
 * Restore task that clears its manager's restoreTask after finishing, so the manager can start
 * another restore.
 */
package com.skt.prod.phonebook.business;

import com.skt.prod.phonebook.business.task.RestoreDeletedContactsTask;

final class RestoreContactsTask extends RestoreDeletedContactsTask {

	final RestoreContactsManager owner;

	RestoreContactsTask(RestoreContactsManager manager) {
		
		super();
		owner = manager;
		
	}

	@Override
	protected final void onPostExecute(Boolean result) {
		
		super.onPostExecute(result);
		owner.restoreTask = null;
		
	}

}
