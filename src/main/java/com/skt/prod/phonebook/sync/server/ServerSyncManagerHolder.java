package com.skt.prod.phonebook.sync.server;

/**
 * The Class ServerSyncManagerHolder.
 */
final class ServerSyncManagerHolder {

	/** The instance. */
	static final ServerSyncManager2 instance = new ServerSyncManager2((byte) 0);
}
