/*
 * Tests the version screen: the installed and latest versions, the update button and the legal
 * pages. The first test registers a store activity for the market URI and sets a newer version,
 * then checks that update opens that URI. The second checks that the terms and privacy links open
 * WebViewActivity with the TermsType URLs and that the licence page uses a bundled asset.
 */
package com.skt.prod.phonebook.activity.account;

import static com.skt.prod.phonebook.activity.RegistTestSupport.click;
import static com.skt.prod.phonebook.activity.RegistTestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.RegistTestSupport;
import com.skt.prod.phonebook.activity.common.WebViewActivity;
import com.skt.prod.phonebook.business.event.AppVersion;
import com.skt.prod.phonebook.common.TermsType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VersionActivityTest {

	@Before
	public void setUp() {
		RegistTestSupport.prepare();
	}

	@Test
	public void newerVersionIsShownAndUpdateOpensTheMarket() {
		Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.skt.prod.phonebook"));
		ResolveInfo store = new ResolveInfo();
		store.activityInfo = new ActivityInfo();
		store.activityInfo.packageName = "com.android.vending";
		store.activityInfo.name = "Store";
		// A store activity is registered for the market URI, so the package manager has a handler
		// for the update intent in this test.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(market, store);
		// Setting "99.0.0" as the latest version with UPDATE_REQ_OPTIONAL makes it newer than the
		// installed one, so update is enabled.
		AppVersion.setCurrentVersion("99.0.0", AppVersion.UPDATE_REQ_OPTIONAL, "");

		VersionActivity activity = Robolectric.buildActivity(VersionActivity.class).setup().get();
		// The current field shows the installed version info, and the recent field shows "99.0.0".
		assertEquals(AppVersion.current().getVersionInfo().toString(),
				((TextView) activity.findViewById(R.id.current)).getText().toString());
		assertEquals("99.0.0", ((TextView) activity.findViewById(R.id.recent)).getText().toString());
		assertTrue(activity.findViewById(R.id.button_update).isEnabled());
		activity.findViewById(R.id.button_update).performClick();
		Intent opened = next(activity);
		assertEquals("market://details?id=com.skt.prod.phonebook", opened.getDataString());
	}

	@Test
	public void termsPrivacyAndLicencePagesOpen() {
		VersionActivity activity = Robolectric.buildActivity(VersionActivity.class).setup().get();
		activity.findViewById(R.id.terms).performClick();
		Intent terms = next(activity);
		assertEquals(WebViewActivity.class.getName(), terms.getComponent().getClassName());
		// The URL is looked for in the extras' text, so this check does not depend on the extra's
		// key.
		assertTrue(terms.getExtras().toString(), terms.getExtras().toString().contains(TermsType.TERM.getLinkUrl()));
		activity.findViewById(R.id.terms_privacy).performClick();
		assertTrue(next(activity).getExtras().toString().contains(TermsType.PRIVACY.getLinkUrl()));
		activity.findViewById(R.id.open_source_license).performClick();
		// The open-source licence page is the bundled asset oss.html, not a TermsType link.
		assertTrue(next(activity).getExtras().toString().contains("file:///android_asset/html/oss.html"));
	}
}
