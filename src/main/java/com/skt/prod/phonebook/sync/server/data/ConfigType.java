/*
 * Maps server configuration type numbers to constants through a map filled once at class load.
 * forValue returns UNKNOWN for any number not in the map, so callers never get null.
 */
package com.skt.prod.phonebook.sync.server.data;

import java.util.HashMap;
import java.util.Map;

/**
 * Server configuration types.
 */
public enum ConfigType {
	LOGIN_SECURE(0L),
	UNKNOWN(Integer.MAX_VALUE);
	
	private long value;
	
	private static final Map<Long, ConfigType> valueMap = new HashMap<Long, ConfigType>();
	
	static {
		ConfigType[] types = ConfigType.values();
		for (ConfigType type : types) {
			valueMap.put(type.value, type);
		}
	}
	
	private ConfigType(long value) {
		this.value = value;
	}
	
	public static ConfigType forValue(long value) {
		ConfigType type = valueMap.get(value);
		return type == null ? UNKNOWN : type;
	}
	
	public final long getValue() {
		return this.value;
	}
}
