/*
 * Ignores every payload list passed to sync; the constructor only keeps the given PayloadHandler
 * in a field.
 */
package com.skt.prod.phonebook.sync.server.data;

import java.util.List;

import com.skt.prod.phonebook.database.model.Syncable;

/**
 * An empty {@link Syncable} implementation class.
 */
final class EmptySyncCallback implements Syncable {
	final PayloadHandler handler;

	EmptySyncCallback(PayloadHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void sync(List<SyncPayload> payloads) {
	}
}
