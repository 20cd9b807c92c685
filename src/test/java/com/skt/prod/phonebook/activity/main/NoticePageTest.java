/*
 * Signs in, opens the main screen's drawer, taps its announcements entry and follows the
 * WebViewActivity that the tap starts. The drawer is measured and laid out 480 by 6000 first so
 * that the entry's row exists as a view. The WebView on the test device loads nothing. So the URL
 * it was last given is fetched with HttpURLConnection, and the returned HTML must list the newer
 * notice before the older one.
 */
package com.skt.prod.phonebook.activity.main;

import static com.skt.prod.phonebook.activity.SignedInFixture.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.SignedInFixture;
import com.skt.prod.phonebook.activity.common.WebViewActivity;
import com.skt.prod.phonebook.testing.ShownViews;
import com.skt.prod.phonebook.testing.TestEnv;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The notices page of the drawer, served by the backend stand-in's web pages. */
@RunWith(RobolectricTestRunner.class)
public class NoticePageTest {

	@After
	public void tearDown() {
		// Runs even when the test fails, undoing the sign-in made inside the test.
		SignedInFixture.cleanUp();
	}

	@Test
	public void theDrawersNoticesEntryLoadsTheNoticeList() throws Exception {
		SignedInFixture.signIn();
		Application app = RuntimeEnvironment.getApplication();
		MainActivity main = SignedInFixture.launch(MainActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		main.gnbDrawer.open();
		idle(600);
		// Tall enough for every row of the drawer's list to be laid out.
		main.dashboardListView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
		main.dashboardListView.layout(0, 0, 480, 6000);
		// The label is found by text, then parents are climbed to the first view with a click
		// listener, the row that takes the tap.
		View entry = ShownViews.withText(main.dashboardListView, main.getString(R.string.setting_announcement));
		while (!entry.hasOnClickListeners()) {
			entry = (View) entry.getParent();
		}
		entry.performClick();
		idle(600);

		String server = TestEnv.backend().url();
		WebViewActivity page = SignedInFixture.launch(WebViewActivity.class, shadowOf(main).getNextStartedActivity());
		// The WebView of the test device fetches nothing: the page it was given is fetched as it would.
		WebView webView = (WebView) ((ViewGroup) page.findViewById(R.id.webview_container)).getChildAt(0);
		HttpURLConnection get = (HttpURLConnection) new URL(shadowOf(webView).getLastLoadedUrl()).openConnection();
		// The page must be the notice list path on the backend's url, answered with status 200.
		assertEquals(server + "/goldgw/notice/list", get.getURL().toString());
		assertEquals(200, get.getResponseCode());
		String html;
		try (InputStream in = get.getInputStream()) {
			html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		// indexOf gives -1 for a missing title, so newest > 0 fails if the newer title is absent,
		// and newest < the older index fails if the older one is absent or comes first; the HTML
		// is the failure message.
		int newest = html.indexOf("Scheduled maintenance on December 3");
		assertTrue(html, newest > 0 && newest < html.indexOf("Business search now covers Busan"));
	}
}
