/*
 * Holds one call-filtering rule: an integer matching type paired with the text value it applies
 * to, both set once in the constructor.
 */
package com.skt.prod.phonebook.database.profile;

public final class CallFilteringRule {
	private int matchingType;
	private String value;

	public CallFilteringRule(int matchingType, String value) {
		this.matchingType = matchingType;
		this.value = value;
	}

	public final int getMatchingType() {
		return this.matchingType;
	}

	public final String getValue() {
		return this.value;
	}
}
