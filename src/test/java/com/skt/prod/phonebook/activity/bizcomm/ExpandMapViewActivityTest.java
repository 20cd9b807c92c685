/*
 * Tests the full-screen map for one business, started with a BizcommDetailModel as the detail
 * screen starts it. The map is a WebView that loads a TMapNavigation page; once that page reports
 * it has finished, the screen and its buttons drive it through javascript: URLs, which the
 * ShadowWebView records as its last loaded URL. Other tests cover the navigation and route
 * buttons, a recreate, and a start with no model in the intent.
 */
package com.skt.prod.phonebook.activity.bizcomm;

import static com.skt.prod.phonebook.activity.search.SearchAreaFixture.dialogTexts;
import static com.skt.prod.phonebook.testing.ShownViews.shownTexts;
import static com.skt.prod.phonebook.activity.search.SearchAreaFixture.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.search.SearchAreaFixture;
import com.skt.prod.phonebook.business.TMapNavigation;
import com.skt.prod.phonebook.database.model.BizcommDetailModel;
import com.skt.prod.phonebook.testing.TestEnv;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExpandMapViewActivityTest {

	/**
	 * Shared by the tests; each open() passes this same model to the starter.
	 */
	private BizcommDetailModel detail;

	@Before
	public void setUp() {
		SearchAreaFixture.signedUpUserOffline();
		detail = new BizcommDetailModel();
		detail.setBizcommId(777L);
		detail.setName("Seoul Pizza");
		// The address and address number are shown joined by a space.
		detail.setAddress("Jung-gu Sejong-daero");
		detail.setAddressNumber("12");
		detail.setGeoLatitude(37.5);
		detail.setGeoLongitude(127.0);
	}

	/** Started as the detail screen's "expand map" button starts it. */
	private ExpandMapViewActivity open() {
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		ExpandMapViewActivity.invokeActivity(caller, detail);
		Intent intent = shadowOf(caller).getNextStartedActivity();
		return Robolectric.buildActivity(ExpandMapViewActivity.class, intent).setup().visible().get();
	}

	@Test
	public void mapPageLoadsAndIsDrivenByItsButtons() {
		ExpandMapViewActivity activity = open();
		List<String> texts = shownTexts(activity.getWindow().getDecorView());
		assertTrue(texts.toString(), texts.contains("Seoul Pizza"));
		assertTrue(texts.contains("Jung-gu Sejong-daero 12"));

		WebView web = activity.webView;
		ShadowWebView shadowWeb = shadowOf(web);
		// The first load is the POI map page from TMapNavigation, before any script is run.
		assertEquals(TMapNavigation.getInstance().getPoiMapUrl(), shadowWeb.getLastLoadedUrl());
		// The page reports it has loaded: the business marker is placed (no current location).
		shadowWeb.getWebViewClient().onPageFinished(web, TMapNavigation.getInstance().getPoiMapUrl());
		// onPageFinished is called by hand; with no current location only load() is called, with
		// latitude, longitude and name from the model.
		assertEquals("javascript:load(37.5,127.0,'Seoul Pizza')", shadowWeb.getLastLoadedUrl());

		// The buttons send their scripts only when the network is on.
		TestEnv.setNetwork(true); // the WebView of the test host loads nothing
		tap(activity.findViewById(R.id.zoom_in));
		assertEquals("javascript:zoomIn()", shadowWeb.getLastLoadedUrl());
		tap(activity.findViewById(R.id.move_biz_location));
		// The marker button moves the map back to the model's coordinates.
		assertEquals("javascript:moveBizLocation(37.5,127.0)", shadowWeb.getLastLoadedUrl());
	}

	@Test
	public void navigationWithoutTheNavigationAppOffersItsDownloadAndRouteNeedsTheNetwork() {
		ExpandMapViewActivity activity = open();
		TestEnv.setNetwork(true);
		// The test host has no navigation app installed, so the navigation button offers its
		// download dialog.
		tap(activity.findViewById(R.id.goto_navigation));
		assertTrue(dialogTexts().contains(activity.getString(R.string.tmap_download_desc_1)));

		// The route button needs the network; offline it shows the common error dialog for 99.
		TestEnv.setNetwork(false);
		tap(activity.findViewById(R.id.goto_search_route));
		assertTrue(dialogTexts().toString(), dialogTexts().contains(
				com.skt.prod.phonebook.api.ApiErrorHandler.getCommonMsg(activity, 99, null)));
	}

	@Test
	public void turningThePhoneKeepsTheMapOpen() {
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		ExpandMapViewActivity.invokeActivity(caller, detail);
		Intent intent = shadowOf(caller).getNextStartedActivity();
		ExpandMapViewActivity activity = Robolectric.buildActivity(ExpandMapViewActivity.class, intent).setup().visible()
				.recreate().get();
		assertFalse(activity.isFinishing());
		assertTrue(shownTexts(activity.getWindow().getDecorView()).contains("Seoul Pizza"));
	}

	@Test
	public void recreatedWithoutItsDataTheScreenClosesQuietly() {
		// The intent names the screen but carries no model, so the screen finishes in onCreate
		// without any dialog.
		ExpandMapViewActivity activity = Robolectric.buildActivity(ExpandMapViewActivity.class,
				new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ExpandMapViewActivity.class))
				.setup().get();
		assertTrue(activity.isFinishing());
	}
}
