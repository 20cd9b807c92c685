/*
 * getTypes gathers the TYPE parameter values into a fresh set, so duplicates collapse and a
 * property without TYPE yields an empty set.
 */
package com.skt.prod.phonebook.sync.server.vcard;

import java.util.ArrayList;
import java.util.HashSet;

public class ParameterizedProperty extends VCardProperty {
	public HashSet<String> getTypes() {
		HashSet<String> results = new HashSet<String>();
		ArrayList<String> typeValues = parameters.getParamterValueListByKey("TYPE");
		if(typeValues != null) {
			results.addAll(typeValues);
		}
		return results;
	}
}
