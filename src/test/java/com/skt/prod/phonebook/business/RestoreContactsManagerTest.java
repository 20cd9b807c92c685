/*
 * Checks that the restore of deleted contacts starts, refuses a second start while it runs, and
 * reports a start, a first progress of 0 and 51, then a failed completion with the count 51 when
 * there is no network. The app's own contacts table is seeded with 51 rows that carry server
 * source ids but have no device contacts. The restore-necessary flag is cleared first, and the
 * failure is expected to set it again. CoreTestSupport.reset after each test clears the shared
 * singletons.
 */
package com.skt.prod.phonebook.business;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.skt.prod.phonebook.business.task.RestoreDeletedContactsListener;
import com.skt.prod.phonebook.database.schema.PhonebookDatabaseHelper;
import com.skt.prod.phonebook.testing.TestEnv;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Restore of deleted contacts: when more than 50 contacts the server has are gone from the phone,
 * they are fetched again with progress shown; without a network the restore fails and stays due.
 */
@RunWith(RobolectricTestRunner.class)
public class RestoreContactsManagerTest {
	@After
	public void resetApp() {
		CoreTestSupport.reset();
	}

	@Test
	public void manyDeletedContactsAreFetchedAgainAndStayDueWhenThatFails() throws Exception {
		TestEnv.reset();
		TestEnv.createTAccount();
		TestEnv.signUp();
		// The network is off so the fetch must fail, which is the outcome the assertions expect.
		TestEnv.setNetwork(false);
		TestEnv.grantMandatoryPermissions();
		AccountPreferences prefs = AccountPreferences.getInstance();
		prefs.setOemSyncCompleted(true);
		prefs.setGetAllDataCompleted(true);
		// Cleared here so the final assertion proves that the failed restore set the flag, and
		// that it is not leftover state.
		prefs.setRestoreContactsNecessary(false);
		// 51 contacts the server knows (source ids) whose phone contacts are gone.
		SQLiteDatabase db = PhonebookDatabaseHelper.getInstance().getDatabase(true);
		// 51 rows put the count just above the 50 contacts the class comment names as the
		// threshold.
		for (int i = 0; i < 51; i++) {
			ContentValues row = new ContentValues();
			row.put("_id", 1000 + i);
			row.put("source_id", 5000 + i);
			db.insert("contacts", null, row);
		}

		// Events are kept in arrival order: the string start, one Integer array per progress
		// report, then the Boolean and the Integer from completion.
		final List<Object> events = new ArrayList<Object>();
		boolean started = RestoreContactsManager.getInstance().startRestoreDeletedContacts(new RestoreDeletedContactsListener() {
			public void onRestoreStart() {
				events.add("start");
			}
			public void onRestoreProgress(Integer... progress) {
				events.add(progress);
			}
			public void onRestoreComplete(Boolean success, Integer deletedCount) {
				events.add(success);
				events.add(deletedCount);
			}
		});
		assertTrue(started);
		// Asked while the first restore is still running, so this start must be refused.
		assertFalse("one restore at a time", RestoreContactsManager.getInstance().startRestoreDeletedContacts(null));
		// Waits until the last event is the Integer count that only onRestoreComplete adds.
		// Progress reports are Integer arrays, which are not instances of Integer, so they cannot
		// end the wait early.
		CoreTestSupport.waitFor(() -> events.size() >= 4 && events.get(events.size() - 1) instanceof Integer);

		assertEquals("start", events.get(0));
		assertArrayEquals(new Integer[] {0, 51}, (Integer[]) events.get(1));
		// Read from the end so that any number of progress reports between start and completion is
		// allowed.
		assertEquals(Boolean.FALSE, events.get(events.size() - 2));
		assertEquals(Integer.valueOf(51), events.get(events.size() - 1));
		assertTrue("still to be restored", prefs.isRestoreContactsNecessary());
		assertFalse(RestoreContactsManager.getInstance().isStartedRestoreDeletedContacts());
	}
}
