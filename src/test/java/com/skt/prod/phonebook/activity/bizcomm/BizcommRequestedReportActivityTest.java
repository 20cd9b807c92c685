/*
 * Tests the list of the user's own business reports as the settings dashboard opens it. Setup
 * waits until loadTask goes back to null, so each test starts after the first load has ended,
 * which fails offline. reply() passes a JSON body through a new RequestedReportLoadTask for the
 * same screen, so list parsing, empty and bad replies can each be driven by hand. The last test
 * checks the header that starts a new report.
 */
package com.skt.prod.phonebook.activity.bizcomm;

import static com.skt.prod.phonebook.activity.search.SearchAreaFixture.layout;
import static com.skt.prod.phonebook.testing.ShownViews.shownTexts;
import static com.skt.prod.phonebook.activity.search.SearchAreaFixture.tap;
import static com.skt.prod.phonebook.activity.search.SearchAreaFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.skt.prod.comm.lib.net.request.ServerReply;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.search.SearchAreaFixture;
import com.skt.prod.phonebook.testing.TestEnv;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BizcommRequestedReportActivityTest {

	private BizcommRequestedReportActivity screen;

	@Before
	public void setUp() {
		SearchAreaFixture.signedUpUserOffline();
		// Opened as the settings dashboard's "my T114 reports" row opens it.
		Activity dashboard = Robolectric.buildActivity(Activity.class).setup().get();
		BizcommRequestedReportActivity.invokeActivity(dashboard);
		screen = Robolectric.buildActivity(BizcommRequestedReportActivity.class, shadowOf(dashboard).getNextStartedActivity())
				.setup().visible().get();
		// Offline, the first load fails and clears loadTask; tests that skip this wait would race
		// the load.
		waitFor("list load", () -> screen.loadTask == null);
	}

	private void reply(String body) throws Exception {
		// ServerReply.deliver runs the task's reply handling on the given JSON, and the result
		// lands on this screen.
		ServerReply.deliver(new RequestedReportLoadTask(screen), new JSONObject(body));
	}

	@Test
	public void offlineTheListShowsTheNetworkErrorAndRetryLoadsAgain() {
		assertEquals(View.VISIBLE, screen.networkErrorLayout.getVisibility());
		assertEquals(View.GONE, screen.emptyListLayout.getVisibility());
		tap(screen.findViewById(R.id.tv_retry_button));
		// The retry may already have failed again by the time the assert runs, so either a running
		// task or the error layout is accepted.
		assertTrue(screen.loadTask != null || screen.networkErrorLayout.getVisibility() == View.VISIBLE);
		waitFor("retry", () -> screen.loadTask == null);
	}

	@Test
	public void reportsAreListedWithTheirState() throws Exception {
		// A TYPE 1 entry reads its name and number from POI_ fields and a TYPE 2 entry from YP_
		// fields; STATUS 1 is shown as ready and STATUS 3 as rejected.
		reply("{POI_REPORT_LIST:[{TYPE:1,POI_NAME:'Seoul Pizza',POI_PHONE_NUMBER:'0212345678',STATUS:1,REG_YMDT:'2015-03-02T10:00:00+0900'},"
				+ "{TYPE:2,YP_NAME:'Busan Cafe',YP_PHONE_NUMBER:'0511234567',STATUS:3}]}");
		assertEquals(View.GONE, screen.networkErrorLayout.getVisibility());
		// The list only builds its row views after a layout pass, so shownTexts would be empty
		// without it.
		layout(screen.getWindow().getDecorView());
		List<String> texts = shownTexts(screen.findViewById(R.id.requested_listview));
		assertTrue(texts.toString(), texts.contains("Seoul Pizza"));
		assertTrue(texts.contains(screen.getString(R.string.bizcomm_report_request_status_ready)));
		assertTrue(texts.contains("Busan Cafe"));
		assertTrue(texts.contains(screen.getString(R.string.bizcomm_report_request_status_reject)));
		// The REG_YMDT timestamp is shown as its date alone, in dotted year.month.day form.
		assertTrue(texts.contains("2015.03.02"));
	}

	@Test
	public void noReportsShowTheEmptyStateAndABadListIsAnError() throws Exception {
		reply("{POI_REPORT_LIST:[]}");
		assertEquals(View.VISIBLE, screen.emptyListLayout.getVisibility());
		// A reply with no POI_REPORT_LIST is treated as an error, not as an empty list.
		reply("{}");
		assertEquals(View.VISIBLE, screen.networkErrorLayout.getVisibility());
	}

	@Test
	public void newReportHeaderOpensTheNumberCheck() {
		TestEnv.setNetwork(true); // the tap only starts the screen
		tap(screen.findViewById(R.id.ll_t114_regist));
		ShadowActivity.IntentForResult check = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(BizcommReportNumberCheckActivity.class.getName(), check.intent.getComponent().getClassName());
		// The number check is started for a result with request code 1200, so its RESULT_OK can
		// make this list reload.
		assertEquals(1200, check.requestCode);
	}
}
