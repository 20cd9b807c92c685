/*
 * Calls DevSettingsActivity's notification helpers directly and checks the notification table
 * after each one. The helpers finish off the calling thread. The test therefore counts
 * REFRESH_NOTIFICATION_LIST broadcasts sent through BroadcastManager and waits for the count to
 * rise before it reads the table.
 */
package com.skt.prod.phonebook.activity.setting;

import static com.skt.prod.phonebook.activity.search.SearchAreaFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.DatabaseUtils;

import com.skt.prod.comm.lib.common.BroadcastManager;
import com.skt.prod.phonebook.activity.search.SearchAreaFixture;
import com.skt.prod.phonebook.database.schema.PhonebookDatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class DevSettingsActivityTest {

	/**
	 * Counts rows of the notification table that match the where clause; a null clause counts
	 * every row.
	 */
	private static long notifications(String where) {
		return DatabaseUtils.queryNumEntries(PhonebookDatabaseHelper.getInstance().getDatabase(false), "notification", where);
	}

	@Test
	public void testNotificationsAreInsertedAndDeletedAgain() {
		Context app = SearchAreaFixture.signedUpUserOffline();
		AtomicInteger refreshes = new AtomicInteger();
		BroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				refreshes.incrementAndGet();
			}
		}, new IntentFilter("com.skt.prod.phonebook.REFRESH_NOTIFICATION_LIST"));
		DevSettingsActivity dev = Robolectric.buildActivity(DevSettingsActivity.class).setup().get();

		// Each helper call ends with one broadcast, so counts of 1, 2 and 3 mark the three calls
		// as done. Each insert adds 1000 rows whose type follows its flag: false gives type 4 and
		// true gives type 11. The delete then leaves no rows at all.
		dev.insertNotification(false);
		waitFor("insert", () -> refreshes.get() == 1);
		assertEquals(1000, notifications("type = 4"));

		dev.insertNotification(true);
		waitFor("insert", () -> refreshes.get() == 2);
		assertEquals(1000, notifications("type = 11"));

		dev.deleteNotification();
		waitFor("delete", () -> refreshes.get() == 3);
		assertEquals(0, notifications(null));
		assertTrue(SearchAreaFixture.latestToast() != null);
	}
}
