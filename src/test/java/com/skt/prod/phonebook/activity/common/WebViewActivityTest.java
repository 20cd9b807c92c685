/*
 * Opens WebViewActivity through its static launchers, then checks which address the web view was
 * asked to load and what the top menu shows. Each test captures the intent a throwaway caller
 * started and relaunches it under the signed-in fixture. Network availability is set through
 * TestEnv before launch, because the activity checks it during creation. The WebViewClient is
 * taken from the shadow so that page-command addresses can be passed straight to
 * shouldOverrideUrlLoading.
 */
package com.skt.prod.phonebook.activity.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebViewClient;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.SignedInFixture;
import com.skt.prod.phonebook.business.ServerConfig;
import com.skt.prod.phonebook.testing.ShownViews;
import com.skt.prod.phonebook.testing.TestEnv;
import com.skt.prod.phonebook.util.InternalUriHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * In-app web pages. Under Robolectric a WebView records the URL it is asked to load and fetches
 * nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

	@Before
	public void setUp() {
		SignedInFixture.signIn();
	}

	@After
	public void tearDown() {
		SignedInFixture.cleanUp();
	}

	private static Intent noticeIntent() {
		Activity caller = Robolectric.buildActivity(Activity.class).create().get();
		WebViewActivity.invokeNoticePage(caller);
		return shadowOf(caller).getNextStartedActivity();
	}

	@Test
	public void noticePageOpensTheNoticeListOfTheWebServer() {
		TestEnv.setNetwork(true);
		WebViewActivity page = SignedInFixture.launch(WebViewActivity.class, noticeIntent());

		// The notice address is the configured web server base followed by notice/list. The menu
		// title is the announcement string.
		assertEquals(ServerConfig.getWebpageBaseServer() + "notice/list", shadowOf(page.webView).getLastLoadedUrl());
		assertTrue(ShownViews.shownTexts(page.findViewById(R.id.commonTopMenu)).contains(page.getString(R.string.setting_announcement)));
	}

	@Test
	public void withoutNetworkTheErrorIsShownInsteadOfThePage() {
		// Only created: the page finishes in onCreate, so the system does not resume it.
		WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, noticeIntent()).create().get();

		assertTrue(page.isFinishing());
		// The started error is HandleApiErrorDialog with code 99, the code that dialog shows as
		// the network-connection message.
		Intent error = shadowOf(page).getNextStartedActivity();
		assertEquals(HandleApiErrorDialog.class.getName(), error.getComponent().getClassName());
		assertEquals(99, error.getIntExtra("HANDLE_API_ERROR_RESULT_CODE", 0));
	}

	@Test
	public void pageCommandsCloseReloadAndMail() {
		TestEnv.setNetwork(true);
		Activity caller = Robolectric.buildActivity(Activity.class).create().get();
		WebViewActivity.invokeWebPage(caller, R.string.setting_help, "https://pages.example/help");
		WebViewActivity page = SignedInFixture.launch(WebViewActivity.class, shadowOf(caller).getNextStartedActivity());
		WebViewClient client = shadowOf(page.webView).getWebViewClient();

		// A true return means the client consumed the address. The refresh command reloads the
		// original page instead of navigating, so the last loaded address is still the help page.
		assertTrue(client.shouldOverrideUrlLoading(page.webView, "http://prod.sktelecom.com/refresh.skt"));
		assertEquals("https://pages.example/help", shadowOf(page.webView).getLastLoadedUrl());

		// A mailto address starts an activity whose intent URI still holds the recipient.
		assertTrue(client.shouldOverrideUrlLoading(page.webView, "mailto:help@pages.example?subject=Hi"));
		Intent mail = shadowOf(page).getNextStartedActivity();
		assertTrue(mail.getDataString() + " " + mail.getExtras(), mail.toUri(0).contains("help@pages.example"));

		// Ordinary addresses return false and are left to the web view; only the close command
		// finishes the screen.
		assertFalse(client.shouldOverrideUrlLoading(page.webView, "https://pages.example/next"));
		assertFalse(page.isFinishing());
		assertTrue(client.shouldOverrideUrlLoading(page.webView, "http://prod.sktelecom.com/close.skt"));
		assertTrue(page.isFinishing());
	}

	@Test
	public void anInAppBrowserLinkShowsItsTitleAboveThePage() {
		TestEnv.setNetwork(true);
		Activity caller = Robolectric.buildActivity(Activity.class).create().get();
		// The url and title query values are percent-decoded. run returns true when it handled the
		// link, and it starts the web page with that title.
		assertTrue(InternalUriHandler.run(caller, "tphone-api://internal/inappbrowser?url=https%3A%2F%2Fpages.example%2Fevent&title=Spring%20event"));
		WebViewActivity page = SignedInFixture.launch(WebViewActivity.class, shadowOf(caller).getNextStartedActivity());

		assertEquals("https://pages.example/event", shadowOf(page.webView).getLastLoadedUrl());
		assertTrue(ShownViews.shownTexts(page.findViewById(R.id.commonTopMenu)).contains("Spring event"));
	}
}
