/*
 * Tests the navigation helper's hand-off to an external map app and the addresses it builds. setUp
 * turns the network off and builds a plain Activity to show dialogs from. The helper is a shared
 * singleton, so CoreTestSupport.reset after each test clears its state. The first test checks that
 * each try to launch the map app shows a fresh error dialog once the key check has been refused.
 * The others check the store intent and the route and map URLs.
 */
package com.skt.prod.phonebook.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.testing.ShownViews;
import com.skt.prod.phonebook.testing.TestEnv;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Navigation: the map app hand-off (its key check refuses here), the map app's store page, Daum map
 * routes and the web map addresses.
 */
@RunWith(RobolectricTestRunner.class)
public class TMapNavigationTest {
	@After
	public void resetApp() {
		CoreTestSupport.reset();
	}

	private Activity activity;
	private TMapNavigation navigation;

	@Before
	public void setUp() {
		TestEnv.setNetwork(false);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		navigation = TMapNavigation.getInstance();
	}

	@Test
	public void refusedMapKeyShowsTheErrorAndTheUserMayTryAgain() {
		// Idling the main looper lets any posted result of the key check run before the verified
		// flag is read.
		navigation.authorizeTMap();
		ShadowLooper.idleMainLooper();
		assertFalse(navigation.isTMapVerified());

		navigation.invokeTMapApplication(activity, "Seoul City Hall", 126.97f, 37.56f);
		Dialog error = ShadowDialog.getLatestDialog();
		assertTrue(error.isShowing());
		assertNotNull(ShownViews.withText(error.getWindow().getDecorView(), activity.getString(R.string.tmap_running_error)));
		error.dismiss();
		// Idling again lets the dismissal be processed before the second launch attempt.
		ShadowLooper.idleMainLooper();

		navigation.invokeTMapApplication(activity, "Seoul City Hall", 126.97f, 37.56f);
		// assertNotSame fails both when the old dialog is reused and when nothing new is shown,
		// because the latest dialog would then still be error.
		assertNotSame("a second try shows the error again", error, ShadowDialog.getLatestDialog());
	}

	@Test
	public void installOpensTheNavigationAppsStorePage() {
		Application app = RuntimeEnvironment.getApplication();
		assertFalse(navigation.isTMapApplicationInstalled());
		assertTrue(navigation.installTMapApplication());
		// The helper starts the store page through its own context, not through activity, so the
		// intent is looked up there.
		Intent store = CoreTestSupport.startedThrough(navigation, "context");
		assertNotNull(store);
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.skt.tmap.ku", store.getDataString());
	}

	@Test
	public void daumRouteAndWebMapAddresses() {
		Application app = RuntimeEnvironment.getApplication();
		// Latitude 37.5 and longitude 127.25 come back with six decimals as the ep end point,
		// 37.500000,127.250000. Mode 2 becomes by=PUBLICTRANSIT.
		navigation.invokeDaumSearchRoute(37.5f, 127.25f, 2);
		Uri route = CoreTestSupport.startedThrough(navigation, "context").getData();
		assertEquals("daummaps", route.getScheme());
		assertEquals("route", route.getAuthority());
		assertEquals("37.500000,127.250000", route.getQueryParameter("ep"));
		assertEquals("PUBLICTRANSIT", route.getQueryParameter("by"));
		// Only the presence of the start point sp is checked; its value is not pinned down here.
		assertNotNull(route.getQueryParameter("sp"));

		// Mode 1 selects route=car and mode 0 route=walk in the web route address.
		assertTrue(navigation.getSearchRouteUrl(1).contains("/tpview/map/navi?route=car&"));
		assertTrue(navigation.getSearchRouteUrl(0).contains("route=walk"));
		assertTrue(navigation.getPoiMapUrl().endsWith("/tpview/map/location"));
	}
}
