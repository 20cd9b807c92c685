package com.skt.prod.phonebook.sync.server;

/**
 * The Class SyncNotifyAction.
 */
final class SyncNotifyAction implements Syncable {

	/** The server sync manager. */
	final ServerSyncManager owner;

	/**
	 * Instantiates a new sync notify action.
	 *
	 * @param owner the owner
	 */
	private SyncNotifyAction(final ServerSyncManager owner) {
		this.owner = owner;
	}

	SyncNotifyAction(final ServerSyncManager owner, byte marker) {
		this(owner);
	}

	/**
	 * Sync.
	 */
	@Override
	public final void sync() {
        // notifyAll must be called while holding owner.lock, or it throws
        // IllegalMonitorStateException.
        synchronized (owner.lock) {
        	owner.lock.notifyAll();
        }
	}
}
