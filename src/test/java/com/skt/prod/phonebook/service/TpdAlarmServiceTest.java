/*
 * Delivers each broadcast through the app's receiver, checks that it starts TpdAlarmService with
 * the same action, and runs onHandleIntent on the test thread so its effects can be asserted at
 * once. Results are read from AccountPreferences: the last server sync timestamp shows whether a
 * sync started, and the mandatory-permission notify count together with the posted notifications
 * shows the warning.
 */
package com.skt.prod.phonebook.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;

import com.skt.prod.phonebook.account.TAccountHelper;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.business.CoreTestSupport;
import com.skt.prod.phonebook.testing.TestEnv;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Alarms and the dialer's resume broadcast reach TpdAlarmService, which warns about a missing
 * permission and starts a server sync at most every 30 minutes for a plain resume.
 */
@RunWith(RobolectricTestRunner.class)
public class TpdAlarmServiceTest {
	@After
	public void resetApp() {
		CoreTestSupport.reset();
	}

	private Application app;
	private AccountPreferences prefs;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		CoreTestSupport.signIn();
		TestEnv.setNetwork(false);
		prefs = AccountPreferences.getInstance();
		// OEM sync is marked not done and the notify count is zeroed so each test starts from the
		// same counts. createAccount must succeed, or the test stops here.
		prefs.setOemSyncCompleted(false);
		prefs.setMandatoryPermissionNotifyCount(0);
		assertTrue(TAccountHelper.createAccount());
	}

	/**
	 * Calling onHandleIntent directly makes the handling synchronous. The return value is the
	 * intent the receiver passed to the service.
	 */
	private Intent deliver(Intent broadcast) {
		app.sendBroadcast(broadcast);
		ShadowLooper.idleMainLooper();
		Intent started = shadowOf(app).getNextStartedService();
		assertNotNull("the receiver started no service for " + broadcast.getAction(), started);
		assertEquals(TpdAlarmService.class.getName(), started.getComponent().getClassName());
		assertEquals(broadcast.getAction(), started.getAction());
		TpdAlarmService service = Robolectric.buildService(TpdAlarmService.class, started).create().get();
		service.onHandleIntent(started);
		return started;
	}

	@Test
	public void retryAlarmWarnsAboutTheMissingPermissionAndSyncs() {
		shadowOf(app).denyPermissions("android.permission.READ_CONTACTS");
		// A timestamp of zero makes any started sync visible, because the sync writes a timestamp
		// greater than zero.
		prefs.setLastServerSyncTimestamp(0);

		deliver(new Intent("com.skt.prod.phonebook.RETRY_SERVER_SYNC"));

		assertTrue("server sync not started", prefs.getLastServerSyncTimestamp() > 0);
		boolean warned = false;
		for (Notification n : CoreTestSupport.notifications()) {
			warned |= "Contacts permission is off".equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)));
		}
		assertTrue("no permission notification", warned);
		// One warning was posted, so the count rose from the zero set in setUp to 1.
		assertEquals(1, prefs.getMandatoryPermissionNotifyCount());
	}

	@Test
	public void plainDialerResumeSyncsAtMostEveryThirtyMinutes() {
		TestEnv.grantMandatoryPermissions();
		// Ten minutes ago is inside the thirty-minute window, so a plain resume (type 0) must
		// leave the timestamp as it is.
		long recent = System.currentTimeMillis() - 10 * 60 * 1000L;
		prefs.setLastServerSyncTimestamp(recent);

		deliver(new Intent("com.skt.prod.dialer.APPLICATION_RESUMED").putExtra("resume_type", 0));
		assertEquals(recent, prefs.getLastServerSyncTimestamp());

		// Resume type 1 syncs despite the recent sync, so the timestamp moves forward.
		deliver(new Intent("com.skt.prod.dialer.APPLICATION_RESUMED").putExtra("resume_type", 1));
		assertTrue(prefs.getLastServerSyncTimestamp() > recent);

		// Thirty-one minutes ago is past the window, so the periodic check action starts a sync.
		long old = System.currentTimeMillis() - 31 * 60 * 1000L;
		prefs.setLastServerSyncTimestamp(old);
		deliver(new Intent("com.skt.prod.phonebook.CHECK_PERIODIC_SERVER_SYNC"));
		assertTrue(prefs.getLastServerSyncTimestamp() > old);
	}
}
