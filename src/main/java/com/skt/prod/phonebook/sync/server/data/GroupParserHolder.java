/*
 * Shares one GroupParser instance, created when the class loads, behind the PayloadParser
 * interface.
 */
package com.skt.prod.phonebook.sync.server.data;

import com.skt.prod.phonebook.sync.server.syncdata.PayloadParser;

public final class GroupParserHolder {

	private static final PayloadParser parser = new GroupParser();
	
	public static PayloadParser getParser() {
		return parser;
	}
}
