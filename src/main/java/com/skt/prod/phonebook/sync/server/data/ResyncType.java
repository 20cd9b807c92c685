/*
 * Maps a server resync code to a type: 0 maps to GET_ALL_DATA, and any other code becomes UNKNOWN.
 */
package com.skt.prod.phonebook.sync.server.data;

import java.util.HashMap;
import java.util.Map;

public enum ResyncType {

	GET_ALL_DATA(0),
	UNKNOWN(Integer.MAX_VALUE);

	private long value;

	private static final Map<Long, ResyncType> valueMap = new HashMap<Long, ResyncType>();

	static {
		for (ResyncType type : ResyncType.values()) {
			valueMap.put(type.value, type);
		}
	}

	private ResyncType(long value) {
		this.value = value;
	}

	public final long getValue() {
		return value;
	}

	/**
	 * For example, 0 gives GET_ALL_DATA and 5 gives UNKNOWN, whose own value is Integer.MAX_VALUE.
	 */
	public static ResyncType forValue(long value) {
		ResyncType type = valueMap.get(value);
		return type == null ? UNKNOWN : type;
	}
}
