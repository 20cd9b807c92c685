/*
 * Turns an ADR value into a one-line display address in the order country, region, city, street,
 * joined by spaces. PO box, extended address and postal code are dropped. Only displayAddress is
 * kept, so getValue stays null for this property.
 */
package com.skt.prod.phonebook.sync.server.vcard;

import com.skt.prod.comm.lib.utils.TextUtils2;

public final class AddressProperty extends ParameterizedProperty {
	String displayAddress;

	/*
	 * <ADDRESS> = <PO-BOX> ";" <Extended-Addr> ";"
         <Street-Address> ";" <Locality>  ";"
         <Region> ";" <Postal-Code> ";" <Country-Name>
         ; (RFC 2426)
	 */
	@Override
	public final void setValue(String value) {
		// Turns the escaped two-character sequence backslash-n into a real newline before the
		// value is split.
		String similarAddress = value.replace("\\n", "\n");
		// The limit of 8 leaves extra semicolons inside the last field, and fieldAt yields "" for
		// absent trailing fields. For example, ";;Main St;Springfield;IL;62701;USA" gives "USA IL
		// Springfield Main St".
		String[] arr = similarAddress.split(";", 8);
		
		String country = fieldAt(arr, 6); // country
		String state = fieldAt(arr, 4); // region
		String city = fieldAt(arr, 3); // city
		String street = fieldAt(arr, 2); // road

		StringBuilder sb = new StringBuilder();
		
		if (TextUtils2.isNotEmpty(country)) {
			sb.append(country).append(" ");
		}
		if (TextUtils2.isNotEmpty(state)) {
			sb.append(state).append(" ");
		}
		
		if (TextUtils2.isNotEmpty(city)) {
			sb.append(city).append(" ");
		}
		
		// Without a street the result keeps a trailing space, for example "USA ".
		if (TextUtils2.isNotEmpty(street)) {
			sb.append(street);
		}

		displayAddress = sb.toString();
	}
	
	public final String getDisplayAddress() {
		return displayAddress;
	}

	private static String fieldAt(String[] arr, int index) {
		return index < arr.length ? arr[index] : "";
	}

}
