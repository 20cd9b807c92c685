/*
 * Parses the value as a yyyy-MM-dd date through DateUtils; the raw text is not stored.
 */
package com.skt.prod.phonebook.sync.server.vcard;

import com.skt.prod.comm.lib.utils.DateUtils;

import java.util.Date;

public final class DateProperty extends VCardProperty {
	private Date date;

	@Override
	public final void setValue(String value) {
		date = DateUtils.getDate("yyyy-MM-dd", value);
	}

	public final Date getDate() {
		return date;
	}
}
