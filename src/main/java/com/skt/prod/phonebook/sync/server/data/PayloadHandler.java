package com.skt.prod.phonebook.sync.server.data;

import com.skt.prod.phonebook.database.model.Syncable;
import com.skt.prod.phonebook.sync.server.syncdata.PayloadParser;

/**
 * What handles one kind of server payload: the parser that reads its JSON and the
 * {@link Syncable} that applies the parsed rows to the local store.
 */
public interface PayloadHandler {

	/**
	 * @return the parser for payloads of this kind
	 */
	PayloadParser parser();

	/**
	 * @return the handler that applies payloads of this kind
	 */
	Syncable getSyncDAO();
}
