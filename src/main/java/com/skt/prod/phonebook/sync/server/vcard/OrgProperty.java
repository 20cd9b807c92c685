/*
 * Splits an ORG value on semicolons into a fixed-size list.
 */
package com.skt.prod.phonebook.sync.server.vcard;

import java.util.Arrays;
import java.util.List;

public final class OrgProperty extends VCardProperty {
	private List<String> values;

	@Override
	public final void setValue(String value) {
		// split never returns null, so the loop body runs once. Trailing empty parts are dropped,
		// so "A;B;;" gives [A, B].
		while (true) {
			String[] strArr = value.split(";");
			if(strArr != null) {
				values = Arrays.asList(strArr);
				break;
			}
		}

	}

	public final List<String> getValueList() {
		return values;
	}
}
