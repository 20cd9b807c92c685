/*
 * Checks that birthday data rows of contacts become all-day yearly events in a calendar made
 * through the calendar provider, that a full sync-create builds the calendar and sync-delete
 * removes it, and that syncing one contact twice leaves a single event. setUp resets the
 * environment, creates the T account, registers FakeCalendarProvider under the calendar authority,
 * and turns on calendar writing and the OEM-sync-completed flag before it reloads the contact
 * cache. The helpers read rows back from the provider, so the tests check stored results and not
 * the calls made.
 */
package com.skt.prod.phonebook.database.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.provider.CalendarContract;
import android.provider.ContactsContract;

import com.skt.prod.phonebook.account.TAccountHelper;
import com.skt.prod.phonebook.business.event.CalendarSettingManager;
import com.skt.prod.phonebook.database.ContactCache;
import com.skt.prod.phonebook.database.ContactSyncManager;
import com.skt.prod.phonebook.testing.DeviceContacts;
import com.skt.prod.phonebook.testing.FakeCalendarProvider;
import com.skt.prod.phonebook.testing.TestEnv;
import com.skt.prod.phonebook.util.SyncStateHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** Birthdays and anniversaries of the contacts as yearly events of a read-only T calendar. */
@RunWith(RobolectricTestRunner.class)
public class CalendarEventSyncTest {
	/**
	 * Account from TAccountHelper under which every contact in these tests is created, read again
	 * in each setUp.
	 */
	Account t;

	@Before
	public void setUp() {
		TestEnv.reset();
		TestEnv.createTAccount();
		t = TAccountHelper.getTAccount();
		ProviderInfo info = new ProviderInfo();
		info.authority = CalendarContract.AUTHORITY;
		// Registering the fake provider under CalendarContract.AUTHORITY routes every calendar
		// query and insert in this class to it, so eventTitles and calendars read what the sync
		// wrote.
		Robolectric.buildContentProvider(FakeCalendarProvider.class).create(info);
		// Writing is enabled here so the syncs can create events; the second test turns it off
		// again to see syncWithContact refuse.
		CalendarSettingManager.setCalendarWriteEnabled(true);
		com.skt.prod.phonebook.business.AccountPreferences.getInstance().setOemSyncCompleted(true);
		ContactCache.getInstance().reloadContactList();
	}

	/**
	 * Inserts a birthday Event data row for the raw contact straight through the resolver, using
	 * the raw column names: data1 holds the date text as given and data2 the event type. The two
	 * tests pass the date with and without dashes.
	 */
	private static void addBirthday(long raw, String date) {
		ContentValues cv = new ContentValues();
		cv.put("raw_contact_id", raw);
		cv.put("mimetype", ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE);
		cv.put("data1", date);
		cv.put("data2", ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY);
		TestEnv.app().getContentResolver().insert(ContactsContract.Data.CONTENT_URI, cv);
	}

	/**
	 * Returns every event title in the provider. Along the way it fails the test if any event is
	 * not all-day or lacks the single expected yearly recurrence rule, so a size check on the
	 * result also checks those fields.
	 */
	private static ArrayList<String> eventTitles() {
		ArrayList<String> titles = new ArrayList<String>();
		Cursor c = TestEnv.app().getContentResolver().query(CalendarContract.Events.CONTENT_URI, new String[] { "title", "rrule", "allDay" }, null, null, null);
		while (c.moveToNext()) {
			assertEquals("FREQ=YEARLY;UNTIL=20361231T000000Z;WKST=SU", c.getString(1));
			assertEquals(1, c.getInt(2));
			titles.add(c.getString(0));
		}
		c.close();
		return titles;
	}

	/**
	 * Counts calendar rows; zero after syncDelete shows that the calendar itself was removed, not
	 * only its events.
	 */
	private static int calendars() {
		Cursor c = TestEnv.app().getContentResolver().query(CalendarContract.Calendars.CONTENT_URI, null, null, null, null);
		int n = c.getCount();
		c.close();
		return n;
	}

	@Test
	public void createBuildsTheCalendarAndDeleteRemovesIt() {
		long kim = DeviceContacts.add(t, "Kim", "010-1234-5678");
		addBirthday(kim, "1990-05-17");
		DeviceContacts.add(t, "Lee", "010-9999-0000");

		assertTrue(ContactSyncManager.getInstance().syncCreate());
		// syncCreate returns before the work ends, so the test polls SyncStateHelper until no sync
		// is running before it reads the provider.
		TestEnv.await(() -> !SyncStateHelper.isAnySyncIsDoing());
		assertEquals(1, calendars());
		ArrayList<String> titles = eventTitles();
		assertEquals(1, titles.size());
		// Only the contact with a birthday gets an event, and its title must start with the
		// contact's name followed by a dot and a space.
		assertTrue(titles.get(0), titles.get(0).startsWith("Kim. "));

		assertTrue(ContactSyncManager.getInstance().syncDelete());
		TestEnv.await(() -> !SyncStateHelper.isAnySyncIsDoing());
		assertEquals(0, calendars());
		assertTrue(eventTitles().isEmpty());
	}

	@Test
	public void oneContactsEventsAreReplacedNotDuplicated() {
		long kim = DeviceContacts.add(t, "Kim", "010-1234-5678");
		addBirthday(kim, "19900517");
		assertTrue(CalendarEventSync.syncWithContact(kim));
		// The second call must replace the event from the first call, so the count stays at one
		// instead of two.
		assertTrue(CalendarEventSync.syncWithContact(kim));
		assertEquals(1, eventTitles().size());

		CalendarSettingManager.setCalendarWriteEnabled(false);
		// With calendar writing off, syncWithContact is expected to return false.
		assertFalse(CalendarEventSync.syncWithContact(kim));
	}
}
