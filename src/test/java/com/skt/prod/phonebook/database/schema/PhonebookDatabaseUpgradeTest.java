/*
 * Writes a small database file stamped version 7 by hand, then opens it through
 * PhonebookDatabaseHelper and checks that it comes up at version 10. The test expects new columns
 * on the old tables, a new image_profile table, call_keeper descriptions rewritten as codes, and
 * existing rows with their values kept.
 */
package com.skt.prod.phonebook.database.schema;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.skt.prod.phonebook.testing.TestEnv;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** An installed version 7 database brought to version 10 when the updated app opens it. */
@RunWith(RobolectricTestRunner.class)
public class PhonebookDatabaseUpgradeTest {

	@Before
	public void setUp() {
		TestEnv.reset();
	}

	/**
	 * Selects no rows but still gets the column list from the cursor, so a column can be checked
	 * in an empty table; finally closes the cursor on every path.
	 */
	private static boolean hasColumn(SQLiteDatabase db, String table, String column) {
		Cursor c = db.rawQuery("SELECT * FROM " + table + " LIMIT 0", null);
		try {
			return c.getColumnIndex(column) >= 0;
		} finally {
			c.close();
		}
	}

	@Test
	public void version7FileGainsTheLaterColumnsTablesAndCallKeeperCodes() {
		// A separate file name keeps this database apart from the one the app opens by default.
		File file = TestEnv.app().getDatabasePath("old_phonebook.db");
		file.getParentFile().mkdirs();
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
		// Only the old tables and columns are created, so any later column found after opening
		// must come from the upgrade.
		old.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, source_id INTEGER DEFAULT 0, version INTEGER DEFAULT 0, hide INTEGER DEFAULT 0, icon_type INTEGER DEFAULT 0, deleted INTEGER DEFAULT 0, deletedRoute INTEGER DEFAULT 0)");
		old.execSQL("CREATE TABLE groups (_id INTEGER PRIMARY KEY, source_id INTEGER DEFAULT 0, version INTEGER DEFAULT 0, icon_type INTEGER, photo_key TEXT DEFAULT '0', is_use_imgs INTEGER DEFAULT 0, sort_order INTEGER, photo_sync INTEGER DEFAULT 0)");
		old.execSQL("CREATE TABLE bizcomm_info (_id INTEGER PRIMARY KEY AUTOINCREMENT, phone_number TEXT)");
		old.execSQL("CREATE TABLE call_log (_id INTEGER PRIMARY KEY AUTOINCREMENT, upt_ts INTEGER DEFAULT 0, phone_number TEXT, type TEXT, description TEXT, feature TEXT, new TEXT DEFAULT 1, country_iso TEXT)");
		// Four call_keeper rows, one per description, inserted in this id order.
		String[] descriptions = { "Power Off", "The line is busy", "Alerting", "Rejected" };
		for (String d : descriptions) {
			old.execSQL("INSERT INTO call_log (phone_number, type, description) VALUES ('0101', 'call_keeper', ?)", new Object[] { d });
		}
		old.execSQL("INSERT INTO contacts (_id, source_id) VALUES (7, 70)");
		// This version stamp is the starting point the helper is expected to upgrade from when it
		// opens the file.
		old.setVersion(7);
		old.close();

		PhonebookDatabaseHelper helper = new PhonebookDatabaseHelper(TestEnv.app(), "old_phonebook.db");
		// Opening the file through the helper is what is expected to run the upgrade.
		SQLiteDatabase db = helper.getDatabase(true);
		assertEquals(10, db.getVersion());
		assertTrue(hasColumn(db, "contacts", "starred"));
		assertTrue(hasColumn(db, "contacts", "representativeSourceId"));
		assertTrue(hasColumn(db, "groups", "visible"));
		assertTrue(hasColumn(db, "call_log", "message_id"));
		assertTrue(hasColumn(db, "bizcomm_info", "profile_photo_url"));
		assertTrue(hasColumn(db, "image_profile", "normal_phone_number"));

		Cursor c = db.rawQuery("SELECT description FROM call_log ORDER BY _id", null);
		StringBuilder codes = new StringBuilder();
		while (c.moveToNext()) {
			codes.append(c.getString(0));
		}
		c.close();
		// The four descriptions must become the codes 1 to 4 in the same order, read back joined
		// into one string.
		assertEquals("1234", codes.toString());

		c = db.rawQuery("SELECT source_id, starred FROM contacts WHERE _id = 7", null);
		assertTrue(c.moveToFirst());
		// The existing row keeps its source_id of 70, and the new starred column reads 0 for it.
		assertEquals(70, c.getLong(0));
		assertEquals(0, c.getInt(1));
		c.close();
		helper.close();
	}
}
