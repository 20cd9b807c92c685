/*
 * Common type for parsed sync records. The parsers here set edit type 3 when the DEL_YN flag is
 * YES, and 0 otherwise.
 */
package com.skt.prod.phonebook.sync.server.data;

public interface SyncPayload {

	PayloadType getPayloadType();
	
	int getEditType();
}
