/*
 * Checks how calls, messages and the fax hand-off leave the app. InternalUriHandler.run turns
 * internal tphone-api links into SENDTO or CALL intents. It returns false and starts nothing for a
 * link without a number, an unknown action or another scheme. CommunicationLauncher.commFax either
 * shows an install guide, whose store button opens the store page and closes the dialog, or sends
 * the number straight to an installed fax app. executeTGroupOn asks for confirmation before it
 * opens the group app's history view. Each test uses a plain activity whose shadow records started
 * activities, and packageWithLauncher fakes an installed app that the package manager can resolve.
 */
package com.skt.prod.phonebook.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.testing.ShownViews;
import com.skt.prod.phonebook.util.InternalUriHandler;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Calls, messages and the fax hand-off, reached through the app's internal tphone-api links and
 * the launcher itself.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunicationLauncherTest {
	@After
	public void resetApp() {
		CoreTestSupport.reset();
	}

	/**
	 * Built fresh for each test, so the shadow's queue of started intents holds only this test's
	 * starts.
	 */
	private Activity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@Test
	public void internalLinksStartTheMessageAndCallApps() {
		// The message arrives percent-encoded in the link and must reach the extra decoded
		// ("See%20you" becomes "See you"), while the number is encoded again with Uri.encode
		// inside the smsto URI.
		assertTrue(InternalUriHandler.run(activity, "tphone-api://internal/sendsms?number=010-1234-5678&msg=See%20you"));
		Intent sms = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals(Uri.parse("smsto:" + Uri.encode("010-1234-5678")), sms.getData());
		assertEquals("See you", sms.getStringExtra("sms_body"));

		// %23 is the percent-encoded '#'. The expected tel URI keeps it encoded, because a raw '#'
		// would start a URI fragment.
		assertTrue(InternalUriHandler.run(activity, "tphone-api://internal/voicecall?number=*123%23"));
		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:*123%23", call.getData().toString());

		// Each rejected link must return false, and the null check below confirms that none of the
		// three queued an activity.
		assertFalse(InternalUriHandler.run(activity, "tphone-api://internal/voicecall"));
		assertFalse(InternalUriHandler.run(activity, "tphone-api://internal/unknown?number=1"));
		assertFalse(InternalUriHandler.run(activity, "http://internal/sendsms?number=1"));
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void faxWithoutTheFaxAppShowsTheGuideWhoseButtonOpensTheStore() {
		ResolveInfo store = new ResolveInfo();
		store.activityInfo = new ActivityInfo();
		store.activityInfo.packageName = "com.android.vending";
		store.activityInfo.name = "Store";
		// The guide's button is expected to open exactly this URI, so a ResolveInfo is registered
		// for it and the intent resolves to an activity.
		Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.dho.mobilefax"));
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(market, store);

		CommunicationLauncher.getInstance().commFax(activity, "02-123-4567");
		Dialog guide = ShadowDialog.getLatestDialog();
		assertNotNull(guide);
		assertTrue(guide.isShowing());
		// The lookup finds the view that shows the text. That view can be a child of the clickable
		// one, so the loop climbs parents until one has a click listener.
		View button = ShownViews.withText(guide.getWindow().getDecorView(), activity.getString(R.string.profile_popup_fax_app_store));
		assertNotNull("no store button", button);
		while (!button.hasOnClickListeners()) {
			button = (View) button.getParent();
		}
		button.performClick();
		// The click's effects (starting the store, dismissing the guide) can be posted to the main
		// looper, so it is idled before the checks.
		ShadowLooper.idleMainLooper();

		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(market.getData(), opened.getData());
		assertFalse(guide.isShowing());
	}

	@Test
	public void faxWithTheFaxAppHandsTheNumberOver() {
		// The installed package has a resolvable launcher activity, so commFax takes the send path
		// instead of showing the guide.
		shadowOf(activity.getPackageManager()).installPackage(packageWithLauncher("com.dho.mobilefax"));
		CommunicationLauncher.getInstance().commFax(activity, "02-123-4567");
		Intent fax = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, fax.getAction());
		assertEquals("com.dho.mobilefax", fax.getPackage());
		assertEquals("02-123-4567", fax.getStringExtra("toNumber"));
	}

	@Test
	public void tGroupOneDotZeroDotTenOpensTheHistory() {
		android.content.pm.PackageInfo tGroup = packageWithLauncher("com.tisquare.skt_lmc");
		tGroup.versionName = "1.0.10";
		shadowOf(activity.getPackageManager()).installPackage(tGroup);

		// A confirmation dialog comes first, and the linker intent is started only after its
		// confirm button is clicked.
		CommunicationLauncher.getInstance().executeTGroupOn(activity);
		Dialog start = ShadowDialog.getLatestDialog();
		assertNotNull(start);
		View button = ShownViews.withText(start.getWindow().getDecorView(), activity.getString(R.string.confirm));
		assertNotNull("no confirm button", button);
		while (!button.hasOnClickListeners()) {
			button = (View) button.getParent();
		}
		button.performClick();
		ShadowLooper.idleMainLooper();

		Intent opened = shadowOf(activity).getNextStartedActivity();
		// The test expects version 1.0.10 to count as newer than 1.0.8. That holds only if the
		// versions are compared part by part (10 > 8), not as text.
		assertEquals("1.0.10 is newer than 1.0.8", "com.tisquare.skt_lmc.linker", opened.getAction());
		assertEquals("history", opened.getStringExtra("view_type"));
	}

	/**
	 * Builds a PackageInfo with one exported main activity and registers that activity as the
	 * answer to the package's MAIN/LAUNCHER intent, so both package lookups and launcher lookups
	 * find the app. The caller still has to install the returned info.
	 */
	private android.content.pm.PackageInfo packageWithLauncher(String pkg) {
		android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new android.content.pm.ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		ActivityInfo main = new ActivityInfo();
		main.packageName = pkg;
		main.name = pkg + ".Main";
		main.applicationInfo = info.applicationInfo;
		main.exported = true;
		info.activities = new ActivityInfo[] {main};
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
		ResolveInfo ri = new ResolveInfo();
		ri.activityInfo = main;
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(launcher, ri);
		return info;
	}
}
