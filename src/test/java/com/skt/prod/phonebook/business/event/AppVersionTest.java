/*
 * Tests AppVersion: the version check records a newer release, notifies registered listeners and
 * stores it as the latest version. The request's isUpdatePopup flag says whether the user must
 * update. check publishes a release on the test backend, runs AppVersionRequest on the test
 * thread, and idles the main looper so posted notifications arrive before the assertions.
 * Listeners are registered statically, so the test's listener is removed after each test.
 */
package com.skt.prod.phonebook.business.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.business.CoreTestSupport;
import com.skt.prod.phonebook.sync.server.api.config.AppVersionRequest;
import com.skt.prod.phonebook.testing.TestEnv;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import standin.backend.Configure;

/**
 * The version check: a newer version from the server is kept and announced, a required one asks
 * for the update popup, and the store opens on the app's page.
 */
@RunWith(RobolectricTestRunner.class)
public class AppVersionTest {
	/**
	 * Counts onVersionChanged calls. Each newer version the check sees adds one.
	 */
	private final int[] heard = new int[1];
	private final VersionListener listener = new VersionListener() {
		public void onVersionChanged() {
			heard[0]++;
		}
	};

	@After
	public void resetApp() {
		// addVersionListener is static, so the listener is removed here or it would keep counting
		// in later tests.
		AppVersion.removeVersionListener(listener);
		CoreTestSupport.reset();
	}

	/** The service publishes a release; the app's version check answers whether it must update. */
	private boolean check(String latest, int requirement) throws Exception {
		Configure.of(TestEnv.backend()).release("PHONE_BOOK", latest, requirement, "fixes");
		AppVersionRequest request = new AppVersionRequest();
		request.run();
		ShadowLooper.idleMainLooper();
		return request.isUpdatePopup;
	}

	@Test
	public void newerVersionIsKeptAnnouncedAndARequiredOneAsksForTheUpdate() throws Exception {
		TestEnv.signUp(TestEnv.member(null, "01044400051"));
		AppVersion.addVersionListener(listener);
		assertEquals("1.9.4", AppVersion.current().getVersionInfo());
		// The current version is 1.9.4 and the published one is 1.9.5 with a must requirement.
		// That is newer, so one notification is sent and the update popup is asked for.
		assertTrue(check("1.9.5", AppVersion.UPDATE_REQ_MUST));
		assertEquals(1, heard[0]);
		assertEquals("1.9.5", AppVersion.recent().getVersionInfo());
		assertEquals(AppVersion.UPDATE_REQ_MUST, AppVersion.recent().getRequirement());
		assertEquals("1.9.5", AccountPreferences.getInstance().getLatestVersion(""));

		// 1.10.0 counts as newer than 1.9.5 only when the parts are compared as numbers, since 10
		// is greater than 9. A plain string compare would rank it lower and send no second
		// notification.
		assertFalse("an optional update asks for nothing", check("1.10.0", AppVersion.UPDATE_REQ_OPTIONAL));
		assertEquals(2, heard[0]);

		// The published 1.9.4 is not newer than the recorded 1.10.0. Even with a must requirement,
		// nothing is announced, no popup is asked for, and 1.10.0 stays recent.
		assertFalse(check("1.9.4", AppVersion.UPDATE_REQ_MUST));
		assertEquals("nothing newer: nothing announced", 2, heard[0]);
		assertEquals("1.10.0", AppVersion.recent().getVersionInfo());
	}

	@Test
	public void updateOpensTheAppsStorePage() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Intent page = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.skt.prod.phonebook"));
		ResolveInfo store = new ResolveInfo();
		store.activityInfo = new ActivityInfo();
		store.activityInfo.packageName = "com.android.vending";
		store.activityInfo.name = "Store";
		// A second resolve entry makes the same address without the package id resolve to the
		// store activity as well.
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(page, store);
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=")), store);

		AppVersion.openMaketApplication(activity);
		// Only the data URI is compared, so the started page must name this app's package.
		assertEquals(page.getData(), shadowOf(activity).getNextStartedActivity().getData());
	}
}
