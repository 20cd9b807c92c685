package com.skt.prod.phonebook.sync.server;

import com.skt.prod.phonebook.application.TpdApplication;

/**
 * The Class StopSyncTask.
 */
final class StopSyncTask extends AbstractPrioritizedTask {

	/** The manager. */
	final ServerSyncManager2 manager;

	/**
	 * Instantiates a new stop sync task.
	 *
	 * @param owner
	 *            the owner
	 */
	public StopSyncTask(ServerSyncManager2 owner) {
		super();
		manager = owner;
		priority = 2;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.skt.prod.phonebook.sync.server.PrioritizedTask#sync()
	 */
	@Override
	public final void sync() {
		// Cancels any pending delayed image profile run so it cannot queue work after the stop.
		TpdApplication.getInstance().getMainHandler().removeCallbacks(manager.imageProfileRunnable);
		// Wakes the caller blocked in stopAllSync or stopAllSyncAfterProcessingResult.
		synchronized (this.manager.stopMonitor) {
			this.manager.stopMonitor.notifyAll();
		}
	}
}
