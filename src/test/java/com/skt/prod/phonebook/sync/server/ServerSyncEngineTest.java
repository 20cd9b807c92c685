/*
 * Drives ServerSyncManager2 and ServerSync.getAllData as the app does. setUp resets the
 * environment, creates the T account, signs up and marks the OEM copy done. One test checks that
 * the worker drains a queued sync and that a stop blocks new syncs. The others check that a
 * failing full download leaves its progress markers and the full-sync flag unchanged.
 */
package com.skt.prod.phonebook.sync.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.database.ContactCache;
import com.skt.prod.phonebook.exception.ApiException;
import com.skt.prod.phonebook.sync.server.data.PayloadType;
import com.skt.prod.phonebook.testing.TestEnv;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The sync worker and the full-download flow as the app starts them, here with no network. */
@RunWith(RobolectricTestRunner.class)
public class ServerSyncEngineTest {

	@Before
	public void setUp() {
		TestEnv.reset();
		TestEnv.createTAccount();
		TestEnv.signUp();
		AccountPreferences.getInstance().setOemSyncCompleted(true);
		ContactCache.getInstance().reloadContactList();
	}

	@Test
	public void queuedSyncIsRunByTheWorkerAndStopWaitsForIt() {
		ServerSyncManager2 manager = ServerSyncManager2.getInstance();
		manager.sync();
		// sync() queues work for the worker, and await polls until the worker is no longer
		// syncing.
		TestEnv.await(() -> !manager.isDoingServerSync());

		// stopAllSync returns only once the worker has run the stop task.
		manager.stopAllSync();
		try {
			assertTrue(manager.isServerSyncStopRequested());
			manager.sync();
			// While stopped, sync() must not add to the pending queue.
			assertTrue("a sync was queued while stopped", ServerSyncManager2.pendingRequests.isEmpty());
		} finally {
			// The stop flag is cleared in finally so the singleton manager is not left stopped if
			// an assertion fails.
			manager.setStopServerSync(false);
		}
	}

	@Test
	public void fullDownloadWithoutNetworkFailsAndKeepsTheResumePoint() {
		// A saved change-log id and one finished payload type form the resume point that a failed
		// download must keep.
		AccountPreferences.getInstance().setLastGetAllDataDoneChangeLogId(7);
		AccountPreferences.getInstance().setGetAllDataDoneFor(PayloadType.MY_PROFILE);
		try {
			ServerSync.getAllData();
			fail("no error without network");
		} catch (ApiException e) {
			// With no network, the download throws ApiException with code 99.
			assertEquals(99, e.getErrorCode());
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		assertFalse(ServerSync.isFullSync());
		assertFalse(AccountPreferences.getInstance().isGetAllDataCompleted());
		assertTrue(AccountPreferences.getInstance().isGetAllDataDoneFor(PayloadType.MY_PROFILE));
	}

	@Test
	public void fullDownloadNeedsTheOemCopyFirst() {
		// With the OEM copy not done, getAllData must throw OemSyncNotCompletedException, and no
		// full sync is flagged.
		AccountPreferences.getInstance().setOemSyncCompleted(false);
		try {
			ServerSync.getAllData();
			fail();
		} catch (OemSyncNotCompletedException e) {
			assertFalse(ServerSync.isFullSync());
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
