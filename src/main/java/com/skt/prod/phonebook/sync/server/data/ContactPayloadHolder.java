package com.skt.prod.phonebook.sync.server.data;

import com.skt.prod.phonebook.database.model.ServerSyncContactModel;
import com.skt.prod.phonebook.sync.server.syncdata.PayloadParser;

/**
 * Holding useful data object got from Server for processing to Local DB.
 */
public final class ContactPayloadHolder {
	
	private static String tag = "";
	
	private static final PayloadParser parser = new ContactPayloadParser();
	
	/**
	 * Only a scratch container. ContactPayloadParser returns this model, never the holder itself.
	 */
	ServerSyncContactModel contact;
	
	public ContactPayloadHolder() {
		
	}
	
	/**
	 * @return the singleton instance of {@link PayloadParser}
	 */
	public static PayloadParser getParser() {
		return parser;
	}
}
