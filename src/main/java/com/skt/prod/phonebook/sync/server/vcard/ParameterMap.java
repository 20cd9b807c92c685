/*
 * Maps a parameter name to its value list. Keys match exactly and case-sensitively, so the parser
 * upper-cases them. get returns null for an absent key, and put replaces the whole list.
 */
package com.skt.prod.phonebook.sync.server.vcard;

import java.util.ArrayList;
import java.util.HashMap;

public final class ParameterMap {
	private HashMap<String, ArrayList<String>> values;

	public ParameterMap() {
		values = new HashMap<String, ArrayList<String>>();
	}

	public final ArrayList<String> getParamterValueListByKey(String name) {
		return values.get(name);
	}

	public final void putParameterValues(String key, ArrayList<String> v) {
		values.put(key, v);
	}
}
