/*
 * Tests the mandatory-permission flow of the main screen for a signed-in account whose contacts,
 * call and storage permissions are all denied. `grant` both grants a permission type in the shadow
 * application and feeds a granted result to `onRequestPermissionsResult`, the path a real
 * permission dialog would take. The tests check the request codes asked for in sequence, the
 * screen being built only after the last grant, and the two denial paths: a retryable warning, or
 * a settings guide that closes the screen. The last test grants everything up front and sends the
 * account-reset broadcast, which closes the screen.
 */
package com.skt.prod.phonebook.activity.base;

import static com.skt.prod.phonebook.activity.SignedInFixture.dialogMessage;
import static com.skt.prod.phonebook.activity.SignedInFixture.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.skt.prod.comm.lib.common.BroadcastManager;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.SignedInFixture;
import com.skt.prod.phonebook.activity.main.MainActivity;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.business.PermissionType;
import com.skt.prod.phonebook.testing.TestEnv;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The permission gate every screen of the app inherits, shown on the main screen of an activated
 * account whose mandatory permissions were taken away.
 */
@RunWith(RobolectricTestRunner.class)
public class MandatoryPermissionActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		SignedInFixture.signIn();
		// All three mandatory types start denied, so the screen has to ask for each of them.
		for (PermissionType type : new PermissionType[] {PermissionType.CONTACTS, PermissionType.CALL, PermissionType.STORAGE}) {
			shadowOf(app).denyPermissions(type.getPermissions());
		}
	}

	@After
	public void tearDown() {
		// Restores the application flag to false after each test, whatever the test left in it.
		TpdApplication.getInstance().setMandatoryPermissionCannotHandle(false);
		SignedInFixture.cleanUp();
	}

	private MainActivity startMain() {
		// Started with the package's launch intent, the same intent the launcher would use.
		return SignedInFixture.launch(MainActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}

	private static int[] results(PermissionType type, int result) {
		// One result per permission in the type, all set to the same value, because
		// `onRequestPermissionsResult` expects arrays of equal length.
		int[] out = new int[type.getPermissions().length];
		java.util.Arrays.fill(out, result);
		return out;
	}

	private void grant(MandatoryPermissionActivity screen, PermissionType type) {
		// Granting in the shadow as well as delivering the callback matters, because the screen
		// may re-check the real permission state before moving on.
		shadowOf(app).grantPermissions(type.getPermissions());
		screen.onRequestPermissionsResult(type.getPermissionRequestCode(), type.getPermissions(),
			results(type, PackageManager.PERMISSION_GRANTED));
		idle(100);
	}

	@Test
	public void asksOneTypeAtATimeAndBuildsTheScreenOnceAllAreGranted() {
		MainActivity main = startMain();
		assertNull("the screen is built before the permissions", main.findViewById(R.id.main_list));
		// The first request uses code 100. Each grant makes the screen ask for the next type, so
		// the sequence is 100 for contacts, 101 for call and 102 for storage.
		assertEquals(100, shadowOf(main).getLastRequestedPermission().requestCode);

		grant(main, PermissionType.CONTACTS);
		assertEquals(101, shadowOf(main).getLastRequestedPermission().requestCode);
		grant(main, PermissionType.CALL);
		assertEquals(102, shadowOf(main).getLastRequestedPermission().requestCode);
		grant(main, PermissionType.STORAGE);

		// The main list exists only after the last type is granted, which shows the screen is
		// built once and only then.
		assertNotNull(main.findViewById(R.id.main_list));
		assertFalse(main.isFinishing());
	}

	@Test
	public void aDenialThatCanBeAskedAgainWarnsThenAsksAgain() {
		MainActivity main = startMain();
		// With the rationale flag set, the platform reports that the denial can still be asked
		// again, which selects the warning path instead of the settings guide.
		shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(PermissionType.CONTACTS.getPermissions()[0], true);
		Object firstRequest = shadowOf(main).getLastRequestedPermission();

		main.onRequestPermissionsResult(100, PermissionType.CONTACTS.getPermissions(), results(PermissionType.CONTACTS, PackageManager.PERMISSION_DENIED));
		Dialog warning = ShadowDialog.getLatestDialog();
		assertEquals(main.getString(R.string.permission_dialog_msg_warning, main.getString(R.string.permission_name_contacts)), dialogMessage(warning));
		// No new request is made while the warning is showing: the last request is still the
		// original object.
		assertSame(firstRequest, shadowOf(main).getLastRequestedPermission());

		warning.dismiss();
		idle(100);
		// Dismissing the warning triggers a fresh request for the same type, again with code 100.
		assertNotSame(firstRequest, shadowOf(main).getLastRequestedPermission());
		assertEquals(100, shadowOf(main).getLastRequestedPermission().requestCode);
		assertFalse(main.isFinishing());
	}

	@Test
	public void aDenialForGoodShowsTheSettingsGuideAndClosesTheScreen() {
		MainActivity main = startMain();

		// No rationale flag is set for the call permission here, so the denial is treated as final
		// and the settings guide is shown.
		main.onRequestPermissionsResult(101, PermissionType.CALL.getPermissions(), results(PermissionType.CALL, PackageManager.PERMISSION_DENIED));
		Dialog guide = ShadowDialog.getLatestDialog();
		assertEquals(main.getString(R.string.permission_dialog_msg_setting_guide, main.getString(R.string.permission_name_call)), dialogMessage(guide));

		// The guide's negative button closes the screen, since it cannot run without the
		// permission.
		guide.findViewById(R.id.llBtnNegative).performClick();
		idle(100);
		assertTrue(main.isFinishing());
	}

	@Test
	public void anExportedScreenClosesWhenTheAccountIsReset() {
		// Granting everything first keeps the permission gate from interfering, so only the
		// broadcast can make the screen finish.
		TestEnv.grantMandatoryPermissions();
		MainActivity main = startMain();
		assertFalse(main.isFinishing());

		BroadcastManager.getInstance(app).sendBroadcast(new Intent("com.skt.prod.phonebook.AUTH_RESET_AND_ACCOUNT_DESTROY"));
		idle(100);
		assertTrue(main.isFinishing());
	}
}
