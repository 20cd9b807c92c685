/*
 * Converts the server's "Y"/"N" strings to YES or NO through a map filled once at class load.
 * dbValue turns a flag into a database integer: 1 for YES, 0 for NO.
 */
package com.skt.prod.phonebook.sync.server.data;

import java.util.HashMap;
import java.util.Map;

public enum YesNoFlag {
	YES("Y"),
	NO("N");
	
	private String value;
	
	private static final Map<String, YesNoFlag> valueMap = new HashMap<String, YesNoFlag>();
	
	static {
		YesNoFlag[] flags = YesNoFlag.values();
		for (YesNoFlag flag : flags) {
			valueMap.put(flag.value, flag);
		}
	}
	
	private YesNoFlag(String value) {
		this.value = value;
	}
	
	public static YesNoFlag forValue(String value) {
		YesNoFlag flag = valueMap.get(value);
		// Lowercase, empty or null input finds no entry and throws.
		if (flag == null) {
			throw new IllegalArgumentException();
		}
		return flag;
	}
	
	public final int dbValue() {
		return this == YesNoFlag.YES ? 1 : 0;
	}
}
