/*
 * Applies server-synced configuration payloads in list order. Each non-null payload is cast to a
 * config payload, and its type and value are stored through the configure manager.
 */
package com.skt.prod.phonebook.database.profile;

import com.skt.prod.phonebook.business.event.ConfigureManager;
import com.skt.prod.phonebook.database.model.Syncable;
import com.skt.prod.phonebook.sync.server.ServerSyncManager2;
import com.skt.prod.phonebook.sync.server.data.ConfigPayload;
import com.skt.prod.phonebook.sync.server.data.SyncPayload;
import com.skt.prod.phonebook.util.PhoneBookUtils;

import java.util.List;

public final class ConfigSyncHandler implements Syncable {
	private static String emptyText = "";

	@Override
	public final void sync(List<SyncPayload> payloads) {
		if (PhoneBookUtils.isEmptyList(payloads)) {
			return;
		}

		for (SyncPayload payload : payloads) {
			// Checked before every payload, so a stopped server sync aborts the loop midway while
			// earlier payloads stay applied.
			ServerSyncManager2.throwExceptionIfServerSyncStopped();

			if (payload == null) {
				continue;
			}

			// A payload that is not a config payload throws ClassCastException here.
			ConfigPayload configPayload = (ConfigPayload) payload;

			ConfigureManager.setConfigure(configPayload.getType(), configPayload.getValue());
		}
	}
}
