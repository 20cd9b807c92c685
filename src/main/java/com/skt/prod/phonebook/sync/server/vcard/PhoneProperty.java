/*
 * Telephone property whose number is the stored value, with escaped newlines already expanded.
 */
package com.skt.prod.phonebook.sync.server.vcard;

public final class PhoneProperty extends ParameterizedProperty {
	public final String getPhoneNumber() {
		return this.getValue();
	}
}
