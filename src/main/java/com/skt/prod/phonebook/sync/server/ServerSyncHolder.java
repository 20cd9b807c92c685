package com.skt.prod.phonebook.sync.server;

/**
 * The Class ServerSyncHolder.
 */
final class ServerSyncHolder {

	/** The host. */
	static final ServerSyncManager host = new ServerSyncManager((byte) 0);
}
