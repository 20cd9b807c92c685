/*
 * Tests the path from system broadcasts to DBCacheLaunchService: a receiver takes the broadcast,
 * holds a wake lock and starts the service with the same action, and the service does the upkeep.
 * deliver sends the broadcast, checks the started intent and the wake lock, then calls
 * onHandleIntent directly. Depending on state, the service passes connectivity changes on inside
 * the app, ends the sign-up when the SIM changed, or schedules a periodic server-sync check on a
 * worker thread, which joinWorker waits for.
 */
package com.skt.prod.phonebook.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;
import android.telephony.TelephonyManager;

import com.skt.prod.comm.lib.common.BroadcastManager;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.testing.TestEnv;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPowerManager;

import java.util.ArrayList;

/** The system broadcasts that start the cache and sync upkeep in the background. */
@RunWith(RobolectricTestRunner.class)
public class DBCacheLaunchTest {
	Context app;

	@Before
	public void setUp() {
		TestEnv.reset();
		app = TestEnv.app();
		TestEnv.createTAccount();
		// wakeLock is static, so it is cleared here to keep a lock from an earlier test from being
		// counted as held.
		TestEnv.setStatic(DBCacheLaunchService.class, "wakeLock", null);
	}

	/** Delivers the broadcast the system sends and runs the service the receiver starts. */
	private Intent deliver(String action) {
		app.sendBroadcast(new Intent(action));
		// Idling runs the receiver, which starts the service, before the started intent is read.
		ShadowLooper.idleMainLooper();
		Intent started = shadowOf(TestEnv.app()).getNextStartedService();
		assertNotNull("the receiver started no service", started);
		assertEquals(DBCacheLaunchService.class.getName(), started.getComponent().getClassName());
		assertEquals(action, started.getAction());
		assertTrue("no wake lock held until the service runs", ShadowPowerManager.getLatestWakeLock().isHeld());
		// The service is built and onHandleIntent is called on this thread, so its direct work is
		// finished when deliver returns; only the worker thread may still run.
		Robolectric.buildIntentService(DBCacheLaunchService.class, started).create().get().onHandleIntent(started);
		return started;
	}

	/**
	 * Waits up to 20 seconds for the service's static worker thread, when one was started, so its
	 * alarm and counter can be checked.
	 */
	private void joinWorker() throws InterruptedException {
		Thread worker = DBCacheLaunchService.workerThread;
		if (worker != null) {
			worker.join(20000);
		}
	}

	@Test
	public void connectivityChangeIsPassedOnInsideTheAppAndTheWakeLockReleased() {
		final ArrayList<String> heard = new ArrayList<String>();
		BroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				heard.add(intent.getAction());
			}
		}, new IntentFilter("com.skt.prod.phonebook.CONNECTIVITY_CHANGE_INTERNAL"));

		deliver("android.net.conn.CONNECTIVITY_CHANGE");
		// A second idle delivers the internal broadcast the service posted.
		ShadowLooper.idleMainLooper();

		assertEquals(1, heard.size());
		// The wake lock taken by the receiver must be released once the service has run.
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	@Test
	public void changedSimEndsTheSignUpInTheBackground() throws Exception {
		TestEnv.signUp();
		// The ninth argument stores the SIM value recorded at sign-up. It differs from what the
		// device reports after the serial and number are set below.
		AccountPreferences.getInstance().setAccountInfo(null, null, null, null, null, null, null, null, "OLDSIM01011112222");
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setSimSerialNumber("NEWSIM");
		shadowOf(tm).setLine1Number("01033334444");
		// (the T account is left out so that its removal, a thread of its own, does not run here)
		android.accounts.AccountManager.get(app).removeAccountExplicitly(com.skt.prod.phonebook.account.TAccountHelper.getTAccount());

		deliver("android.net.conn.CONNECTIVITY_CHANGE");

		// A true isServerApiDisabled shows that the changed SIM ended the sign-up.
		assertTrue("server API still enabled", com.skt.prod.phonebook.business.AuthResetManager.getInstance().isServerApiDisabled());
		assertNull(DBCacheLaunchService.workerThread); // no upkeep after a reset
	}

	@Test
	public void sameSimKeepsTheSignUp() throws Exception {
		TestEnv.signUp();
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setSimSerialNumber("SIM");
		shadowOf(tm).setLine1Number("01033334444");
		// Stores exactly what TelephonyUtils computes from the serial and number set above, so the
		// service sees no change and keeps the sign-up.
		AccountPreferences.getInstance().setAccountInfo(null, null, null, null, null, null, null, null,
				com.skt.prod.comm.lib.utils.TelephonyUtils.getSimSerialNumberExtended());

		deliver("android.net.conn.CONNECTIVITY_CHANGE");

		assertFalse(com.skt.prod.phonebook.business.AuthResetManager.getInstance().isServerApiDisabled());
	}

	@Test
	public void oldServerSyncIsScheduledForTheNextMinutesWhileTheScreenIsOff() throws Exception {
		TestEnv.signUp();
		AccountPreferences.getInstance().setOemSyncCompleted(true);
		// Twenty increments raise the start-check count. The last assertion increments once more
		// and expects 0, which shows that the service reset the count.
		for (int i = 0; i < 20; i++) {
			AccountPreferences.getInstance().increaseServerSyncStartCheckCount();
		}
		// 30 times 3,600,000 ms is 108,000,000 ms, so the last server sync is placed 30 hours in
		// the past and counts as old.
		AccountPreferences.getInstance().setLastServerSyncTimestamp(System.currentTimeMillis() - 30L * 3600000L);
		// With the screen off, the check is expected within the next two minutes rather than at
		// once.
		shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsInteractive(false);

		long before = System.currentTimeMillis();
		// A locale change goes through the same receiver and service, so the upkeep does not
		// depend on the connectivity action.
		deliver("android.intent.action.LOCALE_CHANGED");
		joinWorker();

		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		assertNotNull("no periodic sync check scheduled", alarm);
		// The trigger must fall between the moment just before delivery and 120000 ms, two
		// minutes, after now.
		assertTrue(alarm.getTriggerAtMs() >= before && alarm.getTriggerAtMs() <= System.currentTimeMillis() + 120000);
		assertEquals("com.skt.prod.phonebook.CHECK_PERIODIC_SERVER_SYNC",
				shadowOf(alarm.operation).getSavedIntent().getAction());
		assertEquals(0, AccountPreferences.getInstance().increaseServerSyncStartCheckCount());
	}

	@Test
	public void recentServerSyncSchedulesNothingAndRestartsTheCount() throws Exception {
		TestEnv.signUp();
		AccountPreferences.getInstance().setOemSyncCompleted(true);
		for (int i = 0; i < 20; i++) {
			AccountPreferences.getInstance().increaseServerSyncStartCheckCount();
		}
		// A sync at the current time counts as recent, so no alarm is expected, yet the count is
		// still reset.
		AccountPreferences.getInstance().setLastServerSyncTimestamp(System.currentTimeMillis());

		// AIRPLANE_MODE is another action the receiver passes to the service.
		deliver("android.intent.action.AIRPLANE_MODE");
		joinWorker();

		assertNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
		assertEquals(0, AccountPreferences.getInstance().increaseServerSyncStartCheckCount());
	}
}
