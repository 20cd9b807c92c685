/*
 * Checks how GroupCallLauncher branches on the static tPhoneMode field of TPhoneHelper, which the
 * tests set directly through TestEnv.setStatic. Mode 0 sends the call intent straight to the
 * phone. Mode 5 shows the no-USIM dialog and starts nothing. Mode -2 first opens the dialer
 * package's launcher activity. Because the field is static and outlives each activity, tearDown
 * puts it back to -1 before the fixture is cleaned up, so one test's mode does not leak into the
 * next.
 */
package com.skt.prod.phonebook.activity.common;

import static com.skt.prod.phonebook.activity.SignedInFixture.dialogMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.SignedInFixture;
import com.skt.prod.phonebook.database.profile.TPhoneHelper;
import com.skt.prod.phonebook.testing.TestEnv;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Calls handed to the dialer, which runs them only in its own mode. */
@RunWith(RobolectricTestRunner.class)
public class GroupCallLauncherTest {
	private Activity activity;

	@Before
	public void setUp() {
		SignedInFixture.signIn();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		TestEnv.setStatic(TPhoneHelper.class, "tPhoneMode", -1);
		SignedInFixture.cleanUp();
	}

	/** The mode the dialer's state provider reports. */
	private static void tPhoneMode(int mode) {
		TestEnv.setStatic(TPhoneHelper.class, "tPhoneMode", mode);
	}

	@Test
	public void inTPhoneModeTheGroupCallGoesToThePhone() {
		tPhoneMode(0);
		// The semicolon-joined numbers are passed unchanged as the number extra. The call intent
		// must carry FLAG_ACTIVITY_NEW_TASK.
		GroupCallLauncher.invokeGroupCall(activity, "01011112222;01033334444");

		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.skt.prod.phone.action.CALL", call.getAction());
		assertEquals("01011112222;01033334444", call.getStringExtra("com.skt.prod.phone.extra.NUMBER"));
		assertTrue((call.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void withoutUsimTheUserIsToldInstead() {
		tPhoneMode(5);
		GroupCallLauncher.invokeRequestCall(activity, "Alice", "01011112222");

		// Nothing is started; the only visible effect is the latest dialog, which carries the
		// no-USIM message.
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(activity.getString(R.string.dialer_disable_function_by_no_usim), dialogMessage(ShadowDialog.getLatestDialog()));
	}

	@Test
	public void outsideTPhoneModeTheDialerAppOpensFirst() {
		// Registers a package with an activity filtered on MAIN and LAUNCHER in the shadow package
		// manager, so a launch intent for the dialer package can be resolved.
		PackageInfo dialer = new PackageInfo();
		dialer.packageName = "com.skt.prod.dialer";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(dialer);
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.skt.prod.dialer");
		launch.setClassName("com.skt.prod.dialer", "com.skt.prod.dialer.Main");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(launch.getComponent());
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(launch.getComponent(),
			new android.content.IntentFilter(Intent.ACTION_MAIN) {{ addCategory(Intent.CATEGORY_LAUNCHER); }});
		tPhoneMode(-2);

		GroupCallLauncher.invokeGroupCallTargetSelect(activity, "01011112222");

		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.skt.prod.dialer", next.getComponent().getPackageName());
		// Only the launch intent is started; no call intent follows it in this mode.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
