/*
 * Tests for the push path: GCM messages, the AOM client's token, and the device info sent to the
 * backend. Each test signs in with the network off and clears PushManager's cache. The GCM and AOM
 * broadcasts must reach receivers that start GCMService or AOMService; the tests then run those
 * services by hand and wait for the effect. TokenUpdateTask is checked for which tokens it sends
 * and stores, for its twelve-hour recheck alarm, and for how often a failed update makes GCM
 * register again. handlePushMessage is checked on payloads of several types and on input that
 * cannot be parsed.
 */
package com.skt.prod.phonebook.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.os.Build;

import com.skt.prod.comm.lib.calllog.SystemServices;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.business.CoreTestSupport;
import com.skt.prod.phonebook.business.event.HiddenMenuManager;
import com.skt.prod.phonebook.push.aom.AOMService;
import com.skt.prod.phonebook.push.gcm.GCMManager;
import com.skt.prod.phonebook.push.gcm.GCMService;
import com.skt.prod.phonebook.push.gcm.InstanceIDListenerService;
import com.skt.prod.phonebook.push.gcm.RegistrationIntentService;
import com.skt.prod.phonebook.push.gcm.ResolveGCMDialogActivity;
import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.phonebook.testing.TestEnv;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import standin.backend.Accounts;

/**
 * Push: messages from GCM, the AOM client's token, and the device info (tokens and versions)
 * sent to the backend.
 */
@RunWith(RobolectricTestRunner.class)
public class PushManagerTest {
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
		// Each test starts with an empty cache; the retry test below also clears it between its
		// two cases.
		PushManager.getInstance().clearCache();
	}

	@Test
	public void gcmMessageOfType13OpensTheHiddenMenu() throws Exception {
		HiddenMenuManager.setHiddenGetAllDataState(HiddenMenuManager.HIDE);
		Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName())
				.putExtra("from", "1234").putExtra("payload", "{\"TYPE\":13,\"DATA\":{\"MENU_TYPE\":0,\"OPTION\":\"x\"}}");
		app.sendBroadcast(message);
		// The broadcast is delivered when the main looper runs.
		ShadowLooper.idleMainLooper();
		Intent started = shadowOf(app).getNextStartedService();
		assertNotNull("GcmReceiver started nothing", started);
		assertEquals(GCMService.class.getName(), started.getComponent().getClassName());

		// The service is created and started by hand with flags 0 and start id 1.
		Robolectric.buildService(GCMService.class, started).create().startCommand(0, 1);
		CoreTestSupport.waitFor(() -> HiddenMenuManager.isHiddenGetAllDataOpened());
	}

	@Test
	public void aomRegistrationHandsTheTokenOnAsHex() throws Exception {
		// Each byte becomes two uppercase hex digits with its leading zero kept, so 0x0a, 0xbc,
		// 0x01 give "0ABC01".
		Intent registration = new Intent("com.skt.aom.intent.receive.REGISTRATION").putExtra("token", new byte[] {0x0a, (byte) 0xbc, 0x01});
		app.sendBroadcast(registration);
		ShadowLooper.idleMainLooper();
		Intent started = shadowOf(app).getNextStartedService();
		assertNotNull("AOMReceiver started nothing", started);
		assertEquals(AOMService.class.getName(), started.getComponent().getClassName());

		Robolectric.buildService(AOMService.class, started).create().startCommand(0, 1);
		CoreTestSupport.waitFor(() -> PushManager.getInstance().mTask != null);
		// Once mTask is set the token has been handed on; the task is cancelled so that nothing is
		// sent.
		PushManager.getInstance().mTask.setCancel();
		assertEquals("0ABC01", PushManager.sAomToken);
	}

	@Test
	public void tokenRefreshFetchesAndHandsOnTheNewGcmToken() throws Exception {
		Robolectric.buildService(InstanceIDListenerService.class, new Intent("com.google.android.gms.iid.InstanceID")).create().startCommand(0, 1);
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(RegistrationIntentService.class.getName(), started.getComponent().getClassName());

		Robolectric.buildService(RegistrationIntentService.class, started).create().startCommand(0, 1);
		CoreTestSupport.waitFor(() -> PushManager.getInstance().mTask != null);
		PushManager.getInstance().mTask.setCancel();
		// Any value other than "-1" means a GCM token was fetched and handed on.
		assertFalse("-1".equals(PushManager.sGcmToken));
	}

	@Test
	public void changedTokensAreSentAndStored() throws Exception {
		Accounts.Device device = TestEnv.signUp(TestEnv.member(null, "01044400041"));
		// The stored version and OS string match the current ones, so only the tokens can differ.
		prefs.setDeviceInfo("old-aom", "old-gcm", currentClientVersion(), "Android " + Build.VERSION.RELEASE);
		// A GCM token of "-1" is not a new token: only the AOM token is sent, and the stored GCM
		// id stays "old-gcm".
		runSkippingTheSpreadDelay(new TokenUpdateTask(PushManager.getInstance(), "new-aom", "-1"));

		assertEquals("new-aom", device.aomToken);
		assertEquals("only the changed token is sent", null, device.gcmToken);
		assertEquals("new-aom", prefs.getAOMToken());
		assertEquals("old-gcm", prefs.getGCMRegistrationID());
	}

	@Test
	public void unchangedTokensAreRecheckedWithinTwelveHours() throws Exception {
		Accounts.Device device = TestEnv.signUp(TestEnv.member(null, "01044400042"));
		prefs.setDeviceInfo("same-aom", "same-gcm", currentClientVersion(), "Android " + Build.VERSION.RELEASE);
		long before = System.currentTimeMillis();
		// This runs on the test thread. With nothing changed, no request is sent and a recheck
		// alarm is scheduled.
		new TokenUpdateTask(PushManager.getInstance(), "same-aom", "same-gcm").run();

		assertEquals("nothing is sent", null, device.aomToken);
		ShadowAlarmManager alarms = shadowOf(SystemServices.getInstance().getAlarmManager());
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		assertNotNull("no recheck alarm", alarm);
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
		// The trigger time must fall between now and 12 hours (43,200,000 ms) later, with one
		// second of slack.
		assertTrue(alarm.getTriggerAtMs() >= before && alarm.getTriggerAtMs() <= before + 12 * 3600 * 1000L + 1000);
		// The alarm's PendingIntent carries the recheck action and the AOM token for the next run.
		Intent recheck = shadowOf(alarm.operation).getSavedIntent();
		assertEquals("com.skt.prod.phonebook.ALARM_UPDATE_PUSH_TOKEN", recheck.getAction());
		assertEquals("same-aom", recheck.getStringExtra("aom_token"));
	}

	@Test
	public void onlyImageSyncPushesAreHandledHere() {
		// Only type 14 returns true. Type 13 and other types return false, as do text that is not
		// JSON and null.
		assertTrue(PushManager.handlePushMessage("{\"TYPE\":14}"));
		assertFalse("hidden menu: the caller still syncs", PushManager.handlePushMessage("{\"TYPE\":13,\"DATA\":{\"MENU_TYPE\":0,\"OPTION\":\"x\"}}"));
		assertFalse(PushManager.handlePushMessage("{\"TYPE\":2}"));
		assertFalse(PushManager.handlePushMessage("not json"));
		assertFalse(PushManager.handlePushMessage(null));
	}

	@Test
	public void failedUpdatesReRegisterAtMostThreeTimes() {
		PushManager push = PushManager.getInstance();
		GCMManager gcm = GCMManager.getInstance();
		int reRegistrations = 0;
		for (int i = 0; i < 5; i++) {
			// Each pass fails with code 100 and then checks whether GCM registration started an
			// activity through the GCM manager's "context".
			new TokenUpdateTask(push, "a", "g").onFailureInBackground(new ApiResult(100, null));
			Intent resolve = CoreTestSupport.startedThrough(gcm, "context");
			if (resolve != null) {
				// Without Play services the registration ends in the app's resolve screen.
				assertEquals(ResolveGCMDialogActivity.class.getName(), resolve.getComponent().getClassName());
				reRegistrations++;
			}
			// After every failure the AOM token is reset to "-1".
			assertEquals("-1", PushManager.sAomToken);
		}
		// Five failures lead to three re-registrations; the later failures start nothing.
		assertEquals(3, reRegistrations);

		push.clearCache();
		// After the cache is cleared, code 9000 starts no registration at all.
		new TokenUpdateTask(push, "a", "g").onFailureInBackground(new ApiResult(9000, null));
		assertEquals("server maintenance is not retried", null, CoreTestSupport.startedThrough(gcm, "context"));
	}

	private String currentClientVersion() throws Exception {
		// The installed package's versionName, so the stored version matches the current one.
		return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
	}

	/** The task waits up to a minute before sending (to spread requests); an interrupt ends the wait. */
	private static void runSkippingTheSpreadDelay(Runnable task) throws InterruptedException {
		Thread t = new Thread(task);
		t.start();
		while (t.isAlive()) {
			// A thread in TIMED_WAITING is in its timed wait, and the interrupt ends that wait
			// early.
			if (t.getState() == Thread.State.TIMED_WAITING) {
				t.interrupt();
			}
			// join(20) checks the thread's state again every 20 ms until the thread ends.
			t.join(20);
		}
	}
}
