/*
 * Maps the server's notification status codes 0 to 3 to named states, with UNKNOWN for any other
 * code. It also maps each state back to the integer stored in the database.
 */
package com.skt.prod.phonebook.sync.server.data;

import java.util.HashMap;
import java.util.Map;

public enum NotificationStatus {

	REQUESTED(0),
	POSTPONED(1),
	FINISHED(2),
	REJECTED(3),
	UNKNOWN(Integer.MAX_VALUE);
	
	private long value;
	
	private static final Map<Long, NotificationStatus> valueMap = 
		new HashMap<Long,NotificationStatus>();
	
	static {
		for (NotificationStatus status : NotificationStatus.values()) {
			valueMap.put(status.value, status);
		}
	}
	
	private NotificationStatus(long value) {
		this.value = value;
	}
	
	/**
	 * UNKNOWN gets 3 here, the same value as REJECTED.
	 */
	public final int dbValue() {
		return this == REQUESTED ? 0 : 
			   this == POSTPONED ? 1 : 
			   this == FINISHED  ? 2 : 3;
	}
	
	/**
	 * Lookup goes through the map filled in the static block; for example, 2 gives FINISHED and 7
	 * gives UNKNOWN.
	 */
	public static NotificationStatus forValue(long value) {
		NotificationStatus status = valueMap.get(value);
		return status == null ? UNKNOWN : status;
	}
	
}
