/*
 * Property for a tag with no dedicated type, where the value "_$!<Other>!$_" is stored as "Other".
 */
package com.skt.prod.phonebook.sync.server.vcard;

public final class ExtendedProperty extends VCardProperty {
	String name;

	public ExtendedProperty(String name) {
		super();
		this.name = name;
	}

	@Override
	public final void setValue(String v) {
		if("_$!<Other>!$_".equals(v)) {
			v = "Other";
		}
		super.setValue(v);
	}
}
