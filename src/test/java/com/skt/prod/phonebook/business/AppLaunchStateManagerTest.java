/*
 * Tests AppLaunchStateManager through Screen, a minimal main-screen activity whose lifecycle
 * drives the shared manager. setUp signs in offline, grants the permissions, sets up telephony
 * values that match the stored account value, and zeroes the token-invalidate count. It then stops
 * the manager until no screen is counted and it is in the background. Each test builds a Screen
 * and reads the started intents, a broadcast, or the manager's counts.
 */
package com.skt.prod.phonebook.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.TelephonyManager;

import com.skt.prod.comm.lib.calllog.SystemServices;
import com.skt.prod.comm.lib.common.BroadcastManager;
import com.skt.prod.phonebook.activity.base.MandatoryPermissionActivity;
import com.skt.prod.phonebook.activity.common.HandleApiErrorDialog;
import com.skt.prod.phonebook.activity.regist.ResetProgressDialog;
import com.skt.prod.phonebook.common.EncryptionLevel;
import com.skt.prod.phonebook.testing.TestEnv;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * Coming back to the foreground: the account checks that run when the first screen resumes, and
 * what the app does when its last screen stops.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLaunchStateManagerTest {
	@After
	public void resetApp() {
		CoreTestSupport.reset();
	}


	/** A screen of the app as the main screen is one (mandatory permissions, launch tracking). */
	public static class Screen extends MandatoryPermissionActivity {
		@Override
		protected boolean isMainActivity() {
			return true;
		}
	}

	private Application app;
	private AppLaunchStateManager manager;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		CoreTestSupport.signIn();
		TestEnv.setNetwork(false);
		TestEnv.grantMandatoryPermissions();
		// The stored account value is the SIM serial "8982050" followed by "01012345678", the
		// values set here, so only the SIM-change test makes them differ.
		TelephonyManager telephony = SystemServices.getInstance().getTelephonyManager();
		shadowOf(telephony).setSimSerialNumber("8982050");
		shadowOf(telephony).setLine1Number("01012345678");
		AccountPreferences.getInstance().setAccountInfo(null, null, null, null, null, null, null, null, "898205001012345678");
		// Kept at zero so the error-900 path runs only in the test that sets it to 21.
		AccountPreferences.getInstance().setAccessTokenInvalidateCount(0);
		manager = AppLaunchStateManager.getInstance();
		// Earlier tests may have left the app "in the foreground": every screen stops first.
		while (manager.getStartedActivityCount() > 0 || !manager.isBackgroundState()) {
			if (manager.getStartedActivityCount() == 0) {
				manager.onLaunchStart();
			}
			manager.onLaunchStop(EncryptionLevel.ENABLE_ALL);
		}
	}

	@Test
	public void changedSimOpensTheResetScreen() {
		// A serial that differs from the stored one makes setup start the reset screen with cause
		// 04_SIM_CHANGED and with the backup flag set.
		shadowOf(SystemServices.getInstance().getTelephonyManager()).setSimSerialNumber("1111111");
		Robolectric.buildActivity(Screen.class).setup();

		Intent reset = shadowOf(app).getNextStartedActivity();
		assertNotNull("no reset screen", reset);
		assertEquals(ResetProgressDialog.class.getName(), reset.getComponent().getClassName());
		assertTrue(reset.getBooleanExtra("needNotSyncedContactsBackup", false));
		assertEquals("04_SIM_CHANGED", reset.getBundleExtra("bundle").getString("reset_cause_type"));
	}

	@Test
	public void manyWrongTokensShowError900AndAnAccountlessResumeIsBroadcast() throws Exception {
		// With 21 invalid tokens on record, setup starts the error-900 dialog.
		AccountPreferences.getInstance().setAccessTokenInvalidateCount(21);
		AccountPreferences.getInstance().setOemSyncCompleted(false);
		final List<String> heard = new ArrayList<String>();
		// The receiver records every action it hears through the app's BroadcastManager.
		BroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				heard.add(intent.getAction());
			}
		}, new IntentFilter("com.skt.prod.phonebook.INVALID_SYNC_TARGET_ACCOUNT"));

		Activity screen = Robolectric.buildActivity(Screen.class).setup().get();

		Intent error = shadowOf(screen).getNextStartedActivity();
		assertNotNull("no error dialog", error);
		assertEquals(HandleApiErrorDialog.class.getName(), error.getComponent().getClassName());
		assertEquals(900, error.getIntExtra("HANDLE_API_ERROR_RESULT_CODE", 0));
		// The broadcast can come after setup returns, so the test waits for it instead of
		// asserting at once.
		CoreTestSupport.waitFor(() -> !heard.isEmpty());
	}

	@Test
	public void stoppingTheLastScreenGoesToBackground() {
		ActivityController<Screen> screen = Robolectric.buildActivity(Screen.class).setup();
		// After setup, one screen is counted and the app is in the foreground.
		assertEquals(1, manager.getStartedActivityCount());
		assertTrue(!manager.isBackgroundState());
		// Pausing and stopping the only screen brings the count to 0 and puts the app in the
		// background.
		screen.pause().stop();
		assertEquals(0, manager.getStartedActivityCount());
		assertTrue(manager.isBackgroundState());
	}
}
