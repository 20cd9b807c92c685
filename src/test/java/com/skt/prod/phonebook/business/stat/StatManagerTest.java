/*
 * Checks that screen time and a menu click collected by StatManager are sent by
 * ClientStatUploadTask to the test backend with the signed-up user's id. Both logs are cleared
 * first, so only the two items this test adds are counted. The task is run directly on the test
 * thread, so the upload is over before the backend's received reports are read.
 */
package com.skt.prod.phonebook.business.stat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.skt.prod.phonebook.business.CoreTestSupport;
import com.skt.prod.phonebook.testing.TestEnv;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.backend.Accounts;
import standin.backend.Reports;

/**
 * Usage statistics: time on each screen and menu clicks are uploaded (goldgw/UpdateClientStat)
 * to the backend stand-in and dropped once it has them.
 */
@RunWith(RobolectricTestRunner.class)
public class StatManagerTest {
	@After
	public void resetApp() {
		CoreTestSupport.reset();
	}


	@Test
	public void screenTimeAndClicksAreUploadedAndForgottenOnceSent() throws Exception {
		Accounts.Device device = TestEnv.signUp(TestEnv.member(null, "01044400071"));
		StatManager stats = StatManager.getInstance();
		// statLog is static and addInfoLog belongs to the instance; both are emptied so items left
		// by earlier code cannot appear in the upload.
		StatManager.statLog.stat.clear();
		stats.addInfoLog.stat.clear();
		Activity screen = Robolectric.buildActivity(Activity.class).get();
		stats.startTime(screen);
		// A start and a stop on the same screen make one timed item, identified by the class's
		// simple name, Activity.
		stats.stopTime(screen);
		stats.addClickAction("MAIN_SEARCH", "01");

		new ClientStatUploadTask(stats).run();

		List<JSONObject> received = Reports.of(TestEnv.backend()).clientStats;
		// The last received body is the one this upload sent.
		JSONObject body = received.get(received.size() - 1);
		assertEquals(device.line.user.id, body.getLong("USER_ID"));
		JSONArray items = body.getJSONArray("STAT");
		assertEquals(2, items.length());
		assertEquals("Activity", items.getJSONObject(0).getString("ID"));
		assertTrue(items.getJSONObject(0).has("START_TM") && items.getJSONObject(0).has("END_TM"));
		assertEquals("MAIN_SEARCH", items.getJSONObject(1).getString("ID"));
		assertEquals("01", items.getJSONObject(1).getString("CLICK_TYPE"));
		// DISPLAY_CODE is not passed to addClickAction, yet the sent click item carries 00.
		assertEquals("00", items.getJSONObject(1).getString("DISPLAY_CODE"));
		assertTrue("sent items are kept", StatManager.statLog.stat.isEmpty());
	}
}
