/*
 * Shares one GroupRelationParser instance, created when the class loads, as a PayloadParser.
 */
package com.skt.prod.phonebook.sync.server.data;

import com.skt.prod.phonebook.sync.server.syncdata.PayloadParser;

public final class GroupRelationParserHolder {

	private static final PayloadParser parser = new GroupRelationParser();

	public static PayloadParser getParser() {
		return parser;
	}
}
