/*
 * Maps the numeric TYPE of a contact or profile attribute to a constant through a map filled once
 * at class load. forValue turns any unlisted number into UNKNOWN instead of null, and the parsers
 * skip entries with that value.
 */
package com.skt.prod.phonebook.sync.server.data;

import java.util.HashMap;
import java.util.Map;

/**
 * Attribute types of contact and profile entries sent by the server.
 */
public enum ContactAttrType {
	ETC(0L),
	PHONE(1L),
	EMAIL(2L),
	COMPANY(3L),
	NICKNAME(4L),
	MEMO(5L),
	PHOTO(6L),
	NAME(7L),
	EVENT(8L),
	ADDRESS(9L),
	UNKNOWN(Integer.MAX_VALUE);

	private long value;
	
	private static final Map<Long, ContactAttrType> valueMap = new HashMap<Long, ContactAttrType>();
	
	static {
		ContactAttrType[] types = ContactAttrType.values();
		for (ContactAttrType type : types) {
			valueMap.put(type.value, type);
		}
	}
	
	private ContactAttrType(long value) {
		this.value = value;
		
	}
	
	public static ContactAttrType forValue(long value) {
		ContactAttrType type = valueMap.get(value);
		return type == null ? UNKNOWN : type;
	}
	
	public final long getValue() {
		return this.value;
	}
}
