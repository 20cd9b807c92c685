/*
 * Checks that CallLogManager loads the device call log in the background and hands it out newest
 * first. A fake call log provider is registered under the CallLog authority and seeded with three
 * calls one hour apart. A receiver on the shared BroadcastManager records the refresh action. The
 * test then clears the manager's cache, reads the list while it is still empty, waits on the main
 * looper until the refresh broadcast arrives and reads the list again. The cache is cleared first
 * because the manager is a singleton that can keep a list from an earlier test.
 */
package com.skt.prod.phonebook.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.CallLog;

import com.skt.prod.comm.lib.common.BroadcastManager;
import com.skt.prod.phonebook.activity.profile.FakeCallLogProvider;
import com.skt.prod.phonebook.database.model.PhonebookEntry;
import com.skt.prod.phonebook.testing.TestEnv;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The call log tab's list: the first request queues a load, the worker reads the device call log
 * newest first and tells the list it is ready.
 */
@RunWith(RobolectricTestRunner.class)
public class CallLogManagerTest {
	@After
	public void resetApp() {
		CoreTestSupport.reset();
	}

	@Test
	public void callLogIsLoadedNewestFirstAndAnnounced() throws Exception {
		TestEnv.reset();
		TestEnv.createTAccount();
		TestEnv.signUp();
		TestEnv.setNetwork(false);
		TestEnv.grantMandatoryPermissions();
		// Robolectric registers the fake provider for the call log authority, so the manager's
		// queries reach it.
		FakeCallLogProvider calls = Robolectric.setupContentProvider(FakeCallLogProvider.class, CallLog.AUTHORITY);
		long now = System.currentTimeMillis();
		// Calls are added oldest first (3, 2 and 1 hours ago), so a list returned in insertion
		// order would fail the order checks below.
		calls.addCall("01099998888", CallLog.Calls.MISSED_TYPE, now - 3 * 3600000L);
		calls.addCall("0212345678", CallLog.Calls.OUTGOING_TYPE, now - 2 * 3600000L);
		calls.addCall("01012345678", CallLog.Calls.INCOMING_TYPE, now - 3600000L);

		// The receiver fills this on the main looper, and waitFor polls it there.
		final List<String> heard = new ArrayList<String>();
		BroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				heard.add(intent.getAction());
			}
		}, new IntentFilter("com.skt.prod.phonebook.REFRESH_CALL_LOG_LIST_DB"));

		CallLogManager manager = CallLogManager.getInstance();
		manager.clearCache();
		// Read before the looper has idled, so the worker's result cannot have been posted yet.
		assertTrue("nothing until the worker has loaded", manager.getCallLogList().isEmpty());
		CoreTestSupport.waitFor(() -> !heard.isEmpty());

		ArrayList<PhonebookEntry> list = manager.getCallLogList();
		assertEquals(3, list.size());
		assertEquals("01012345678", list.get(0).getNumber());
		assertEquals("0212345678", list.get(1).getNumber());
		assertEquals("01099998888", list.get(2).getNumber());
		// Only the low four bits of the flag are compared, since the flag can carry other bits
		// beside the call type.
		assertEquals(CallLog.Calls.MISSED_TYPE, list.get(2).getLogTypeFlag() & 0xf);
	}
}
