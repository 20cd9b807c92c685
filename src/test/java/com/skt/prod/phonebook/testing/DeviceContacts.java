/*
 * Static helpers that write and read the contacts provider through the app's content resolver, so
 * tests can set up device contacts and inspect what a sync wrote. add inserts a raw contact and
 * its rows in one batch, addGroup and addToGroup make a group and a membership row, and value, raw
 * and ids read rows back. Every call goes through TestEnv.app(), so it uses whichever provider the
 * current test environment installed.
 */
package com.skt.prod.phonebook.testing;

import android.accounts.Account;
import android.content.ContentProviderOperation;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;

import java.util.ArrayList;

/** Writes and reads the device contacts provider as another app (or the user) would. */
public final class DeviceContacts {

	/**
	 * Not instantiable; all members are static.
	 */
	private DeviceContacts() {
	}

	/** A raw contact of the account with a name and mobile numbers; returns its id. */
	public static long add(Account account, String name, String... phones) {
		// Operation 0 inserts the raw contact, and every later operation points at its id by back
		// reference, so all rows land on the new contact within one batch.
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
				.withValue("account_name", account.name).withValue("account_type", account.type).build());
		ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI).withValueBackReference("raw_contact_id", 0)
				.withValue("mimetype", CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE).withValue("data1", name).build());
		// Each phone becomes its own row with data2 = 2, the ContactsContract phone type for
		// mobile.
		for (String phone : phones) {
			ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI).withValueBackReference("raw_contact_id", 0)
					.withValue("mimetype", CommonDataKinds.Phone.CONTENT_ITEM_TYPE).withValue("data1", phone).withValue("data2", 2).build());
		}
		try {
			// Result 0 belongs to the raw contact insert, so the last segment of its URI is the
			// new id; any provider failure becomes an AssertionError that fails the test.
			return Long.parseLong(TestEnv.app().getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops)[0].uri.getLastPathSegment());
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** A group of the account; returns its id. */
	public static long addGroup(Account account, String title) {
		android.content.ContentValues cv = new android.content.ContentValues();
		cv.put("account_name", account.name);
		cv.put("account_type", account.type);
		cv.put("title", title);
		cv.put("group_visible", 1);
		return Long.parseLong(TestEnv.app().getContentResolver().insert(ContactsContract.Groups.CONTENT_URI, cv).getLastPathSegment());
	}

	/**
	 * data1 of a group_membership row holds the group's id, which is how the provider links the
	 * raw contact to the group.
	 */
	public static void addToGroup(long rawContactId, long groupId) {
		android.content.ContentValues cv = new android.content.ContentValues();
		cv.put("raw_contact_id", rawContactId);
		cv.put("mimetype", CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE);
		cv.put("data1", groupId);
		TestEnv.app().getContentResolver().insert(ContactsContract.Data.CONTENT_URI, cv);
	}

	/** data1 of the raw contact's first row of the MIME type, or null. */
	public static String value(long rawContactId, String mimeType) {
		// Ordered by _id, so "first" means the earliest inserted row of that type.
		Cursor c = TestEnv.app().getContentResolver().query(ContactsContract.Data.CONTENT_URI, new String[] { "data1" },
				"raw_contact_id = ? AND mimetype = ?", new String[] { String.valueOf(rawContactId), mimeType }, "_id");
		try {
			// An empty cursor gives null, and the cursor is closed in finally even if reading
			// throws.
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			c.close();
		}
	}

	/** A column of the raw contact row, or null when it is gone. */
	public static String raw(long rawContactId, String column) {
		// No deleted filter is applied, so a raw contact only marked deleted still answers; null
		// comes back only once the row is removed.
		Cursor c = TestEnv.app().getContentResolver().query(ContactsContract.RawContacts.CONTENT_URI, new String[] { column },
				"_id = ?", new String[] { String.valueOf(rawContactId) }, null);
		try {
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			c.close();
		}
	}

	/** Ids of the account's raw contacts that are not deleted. */
	public static ArrayList<Long> ids(Account account) {
		ArrayList<Long> ids = new ArrayList<Long>();
		// Rows marked deleted are skipped, and ascending _id order makes index 0 the earliest
		// added.
		Cursor c = TestEnv.app().getContentResolver().query(ContactsContract.RawContacts.CONTENT_URI, new String[] { "_id" },
				"deleted = 0 AND account_name = ? AND account_type = ?", new String[] { account.name, account.type }, "_id");
		while (c.moveToNext()) {
			ids.add(c.getLong(0));
		}
		c.close();
		return ids;
	}
}
