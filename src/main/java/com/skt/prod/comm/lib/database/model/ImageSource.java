/*
 * Identifies where a contact's representative image comes from, using stable numeric ids.
 * getInstance maps 1 and 2 back to constants and returns null for any other id.
 */
package com.skt.prod.comm.lib.database.model;

public enum ImageSource {
	CONTACTS(1),
	PROFILE(2),
	;

	private final int value;

	private ImageSource(int value) {
		this.value = value;
	}

	public final int getId() {
		return value;
	}

	public static ImageSource getInstance(int sourceId) {
		switch (sourceId) {
		case 1: return CONTACTS;
		case 2: return PROFILE;
		default: return null;
		}
	}
}
