/*
 * Answers GroupCallHelper's phone-number lookups from the app's ContactCache and exposes one
 * shared instance through PhonebookContactLookupHolder.
 */
package com.skt.prod.phonebook.business;

import com.skt.prod.comm.lib.calllog.GroupCallHelper;
import com.skt.prod.comm.lib.database.model.ContactInfo;
import com.skt.prod.phonebook.database.ContactCache;

public final class PhonebookContactLookup extends GroupCallHelper {
	private static String defaultValue = "";

	public static PhonebookContactLookup getInstance() {
		return PhonebookContactLookupHolder.instance;
	}

	@Override
	protected final ContactInfo getContactByPhoneNumber(String number) {
		// The lookup goes straight to the cache with no extra handling here.
		return ContactCache.getInstance().getContactByPhoneNumber(number);
	}
}
