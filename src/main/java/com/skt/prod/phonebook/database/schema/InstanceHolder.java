/*
 * Holds the single ContactCacheDatabase, built with the application context for the file
 * cached_contacts.db.
 */
package com.skt.prod.phonebook.database.schema;

import com.skt.prod.phonebook.application.TpdApplication;

final class InstanceHolder {
	static final ContactCacheDatabase INSTANCE = new ContactCacheDatabase(
			TpdApplication.getInstance().getApplicationContext(),
			"cached_contacts.db", (byte) 0);
}
