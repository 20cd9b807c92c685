/*
 * Checks FullSyncTask.migrateFamilyNameGivenNameField, a post-update migration that folds a name
 * stored as separate given and family parts into one given name. The test writes the split
 * straight to the contact's structured-name row, runs the migration for the account, and reads the
 * row back.
 */
package com.skt.prod.phonebook.database.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.content.ContentValues;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.skt.prod.phonebook.account.TAccountHelper;
import com.skt.prod.phonebook.testing.DeviceContacts;
import com.skt.prod.phonebook.testing.TestEnv;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Data migrations run after an app update. */
@RunWith(RobolectricTestRunner.class)
public class FullSyncTaskTest {
	Account t;

	@Before
	public void setUp() {
		TestEnv.reset();
		TestEnv.createTAccount();
		t = TAccountHelper.getTAccount();
	}

	@Test
	public void splitNamesBecomeOneGivenName() {
		// The contact is created with the full two-word name as its display name.
		long kim = DeviceContacts.add(t, "Kim Minji", "010-1234-5678");
		ContentValues split = new ContentValues();
		split.put("data2", "Minji");
		split.put("data3", "Kim");
		// Overwrites data2 and data3 of the name row, the given and family columns, so the row
		// looks like a name stored in two parts.
		TestEnv.app().getContentResolver().update(ContactsContract.Data.CONTENT_URI, split, "raw_contact_id = ? AND mimetype = ?",
				new String[] { String.valueOf(kim), ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE });

		// The second argument is passed as null, and the migration must still report success.
		assertTrue(new FullSyncTask().migrateFamilyNameGivenNameField(t, null));

		Cursor c = TestEnv.app().getContentResolver().query(ContactsContract.Data.CONTENT_URI, new String[] { "data1", "data2", "data3" },
				"raw_contact_id = ? AND mimetype = ?", new String[] { String.valueOf(kim), ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE }, null);
		assertTrue(c.moveToFirst());
		// Afterwards the display name and the given name both hold the full name, and the family
		// column is an empty string rather than null.
		assertEquals("Kim Minji", c.getString(0));
		assertEquals("Kim Minji", c.getString(1));
		assertEquals("", c.getString(2));
		c.close();
	}
}
