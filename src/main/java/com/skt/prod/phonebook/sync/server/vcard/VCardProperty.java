/*
 * Base property holding an optional group, a parameter map and the text value. setValue turns the
 * escaped two-character sequence backslash-n into a real newline, and subclasses override it to
 * parse the value instead.
 */
package com.skt.prod.phonebook.sync.server.vcard;

import java.util.ArrayList;

public class VCardProperty {
	protected String group;
	protected String value;
	protected ParameterMap parameters;

	public String getGroup() {
		return group;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public VCardProperty() {
		this.parameters = new ParameterMap();
	}

	public ArrayList<String> getParametersByKey(String key) {
		return parameters.getParamterValueListByKey(key);
	}

	public void putParameters(String key, ArrayList<String> value) {
		parameters.putParameterValues(key, value);
	}

	public void setValue(String value) {
		// A null value throws NullPointerException here.
		this.value = value.replace("\\n", "\n");
	}

	public String getValue() {
		return value;
	}
}
