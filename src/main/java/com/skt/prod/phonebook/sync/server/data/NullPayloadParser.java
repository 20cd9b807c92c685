/*
 * Parses nothing: parse returns null for every JSON object and flag, and the constructor only
 * keeps the given PayloadHandler in a field.
 */
package com.skt.prod.phonebook.sync.server.data;

import org.json.JSONObject;

import com.skt.prod.phonebook.sync.server.syncdata.PayloadParser;

/**
 * An empty {@link PayloadParser} implementation class.
 */
final class NullPayloadParser implements PayloadParser {
	final PayloadHandler handler;

	NullPayloadParser(PayloadHandler handler) {
		this.handler = handler;
	}

	@Override
	public final SyncPayload parse(JSONObject jObject, boolean isLocalId) {
		return null;
	}
}
