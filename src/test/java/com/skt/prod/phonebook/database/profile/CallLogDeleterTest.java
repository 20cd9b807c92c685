/*
 * Checks CallLogDeleter.deleteCallLogList for two kinds of PhonebookEntry. Call-keeper entries sit
 * in the app's own call_log table and carry a message id that must also be deleted from the device
 * log. Device entries, hidden ones included, are deleted only through the device call log
 * provider. A RecordingProvider installed under CallLog.AUTHORITY records each operation as a line
 * of text, and the tests assert on those lines.
 */
package com.skt.prod.phonebook.database.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.provider.CallLog;

import com.skt.prod.phonebook.database.model.PhonebookEntry;
import com.skt.prod.phonebook.database.schema.PhonebookDatabaseHelper;
import com.skt.prod.phonebook.testing.RecordingProvider;
import com.skt.prod.phonebook.testing.TestEnv;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/** Deleting call log entries: the app's own call-keeper log and the device's call log. */
@RunWith(RobolectricTestRunner.class)
public class CallLogDeleterTest {
	/**
	 * Recorder that stands in for the device call log; its calls list holds one string per
	 * operation received.
	 */
	RecordingProvider deviceLog;

	@Before
	public void setUp() {
		TestEnv.reset();
		deviceLog = RecordingProvider.install(CallLog.AUTHORITY);
	}

	/**
	 * Reads the ids still in the app's call_log table in ascending order, so whole lists can be
	 * compared with assertEquals.
	 */
	private static ArrayList<Long> localIds() {
		ArrayList<Long> ids = new ArrayList<Long>();
		Cursor c = PhonebookDatabaseHelper.getInstance().getDatabase(false).rawQuery("SELECT _id FROM call_log ORDER BY _id", null);
		while (c.moveToNext()) {
			ids.add(c.getLong(0));
		}
		c.close();
		return ids;
	}

	@Test
	public void callKeeperEntryIsRemovedHereAndItsMessageOnTheDevice() {
		// The last argument is the message id; it must appear later in the device delete, which
		// ties this local row to its device message.
		CallLogRepository.insertCallKeeperLog("01011112222", 1000L, "1", false, false, 555L);
		CallLogRepository.insertCallKeeperLog("01033334444", 2000L, "2", false, false, 556L);
		ArrayList<Long> ids = localIds();
		assertEquals(2, ids.size());

		PhonebookEntry keeper = new PhonebookEntry();
		keeper.setType("call_keeper");
		// Only the first row's id goes into the entry, so only that row may be removed locally.
		keeper.addCallLogId(ids.get(0));
		assertTrue(CallLogDeleter.deleteCallLogList(TestEnv.app(), Arrays.asList(keeper)));

		assertEquals(Arrays.asList(ids.get(1)), localIds());
		assertEquals(1, deviceLog.calls.size());
		// Exactly one device operation is expected: a delete on calls that names message id 555.
		assertTrue(deviceLog.calls.get(0), deviceLog.calls.get(0).startsWith("delete calls") && deviceLog.calls.get(0).contains("555"));
	}

	@Test
	public void deviceEntriesGoToTheDeviceLogIncludingHiddenOnes() {
		PhonebookEntry oem = new PhonebookEntry();
		oem.setCallLogUid(7); // odd uid: a device log entry
		oem.addCallLogId(41);
		oem.addHiddenCallLogId(42);
		assertTrue(CallLogDeleter.deleteCallLogList(TestEnv.app(), Arrays.asList(oem)));
		assertEquals(1, deviceLog.calls.size());
		// Visible id 41 and hidden id 42 must go out together in one delete, not two.
		assertTrue(deviceLog.calls.get(0), deviceLog.calls.get(0).contains("41") && deviceLog.calls.get(0).contains("42"));

		// An empty list is expected to return false.
		assertFalse(CallLogDeleter.deleteCallLogList(TestEnv.app(), new ArrayList<PhonebookEntry>()));
	}
}
