/*
 * Contract for components that apply a batch of server sync payloads and may stop the sync by
 * throwing ServerSyncStopException.
 */
package com.skt.prod.phonebook.database.model;

import com.skt.prod.phonebook.exception.ServerSyncStopException;
import com.skt.prod.phonebook.sync.server.data.SyncPayload;

import java.util.List;

public interface Syncable
{
	public void sync(List<SyncPayload> payloads) throws ServerSyncStopException;
}
