/*
 * Email property whose address is the stored text value, with TYPE parameters available.
 */
package com.skt.prod.phonebook.sync.server.vcard;

public final class EmailProperty extends ParameterizedProperty {
	public EmailProperty() {
		super();
	}

	public final String getEmail() {
		return value;
	}
}
