/*
 * Pulls server changes after a fixed change-log id as a queued task. ApiException is dropped, and
 * other exceptions reach the worker. equals also compares the id, so enqueue skips a second task
 * for the same id.
 */
package com.skt.prod.phonebook.sync.server;

import com.skt.prod.phonebook.exception.ApiException;

final class PatchSyncTask extends AbstractPrioritizedTask {

	final ServerSyncManager2 manager;

	private long lastChangeLogId;

	public PatchSyncTask(ServerSyncManager2 manager, long lastChangeLogId) {
		super();
		this.manager = manager;
		this.lastChangeLogId = lastChangeLogId;
	}

	public final long getLastChangeLogId() {
		return lastChangeLogId;
	}

	@Override
	public final void sync() {
		try {
			ServerSyncManager2.pullChangesSince(this.lastChangeLogId);
		} catch (ApiException e) {
		} catch (Exception e) {
			throw e;
		}
	}

	@Override
	public final boolean equals(Object o) {
		// super.equals 가 같고 lastChangeLogId 가 동일한 경우 같은 객체로 간주한다.
		return super.equals(o) && ((PatchSyncTask) o).getLastChangeLogId() == lastChangeLogId;
	}

}
