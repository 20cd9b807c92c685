/*
 * Checks the two reports the app sends to the backend. CrashLogSendTask is built from device info
 * and a trace and run on the test thread. Its result code tells a successful send from a refusal
 * while the backend is in maintenance, and the backend's recorded crash logs show what arrived.
 * PhonebookStatLogger.newSendLogRunner builds a runner for a stat event, whose recorded copy
 * carries a prefixed category and a payload with header, body and device info. setUp signs up a
 * member and signs the package before each test.
 */
package com.skt.prod.phonebook.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.pm.Signature;

import com.skt.prod.phonebook.testing.TestEnv;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.backend.Accounts;
import standin.backend.Backend;
import standin.backend.Reports;

/**
 * Crash traces and stat events the app reports: a crash report (goldgw/ReportCrashLog) with the
 * device info and trace, and a signed ReportClientInfo event to the stat server.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashLogReporterTest {
	@After
	public void resetApp() {
		CoreTestSupport.reset();
	}


	private Backend backend;
	private Accounts.Device device;

	@Before
	public void setUp() {
		backend = TestEnv.backend();
		// The returned device holds the id and authId that the reports must carry.
		device = TestEnv.signUp(TestEnv.member(null, "01044400061"));
		// Gives the package a signature, and the stat event's SIGNATURE must equal that
		// signature's hashCode.
		TestEnv.signPackage();
	}

	@Test
	public void crashReportCarriesDeviceInfoAndTrace() throws Exception {
		JSONObject deviceInfo = deviceInfo();
		CrashLogSendTask send = new CrashLogSendTask(deviceInfo, "java.lang.IllegalStateException: boom\n\tat X.y(X.java:1)\n");
		// run() is called directly, so the send happens synchronously and the result code is ready
		// on the next line.
		send.run();

		assertEquals("sent", 0, send.getResultCode());
		List<JSONObject> logs = Reports.of(backend).crashLogs;
		// The newest recorded log is taken, because the backend can still hold logs from earlier
		// tests.
		JSONObject body = logs.get(logs.size() - 1);
		assertTrue(body.getString("INPUT_CRASH_LOG").startsWith("java.lang.IllegalStateException: boom"));
		assertEquals(device.id, body.getJSONObject("INPUT_DEVICE_INFO").getLong("DEVICE_ID"));

		// Maintenance makes the backend refuse. The finally block clears it even if run throws, so
		// later tests get a working backend.
		backend.maintenance = "down";
		CrashLogSendTask refused = new CrashLogSendTask(deviceInfo, "trace");
		try {
			refused.run();
		} finally {
			backend.maintenance = null;
		}
		assertEquals("kept for a later resend", 9000, refused.getResultCode());
	}

	@Test
	public void statEventIsPrefixedAndSigned() throws Exception {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("ADD_INFO", "api a/b"));
		// The runner is run at once instead of being scheduled, so the event is recorded before
		// the checks.
		PhonebookStatLogger.getInstance().newSendLogRunner("01_INVALID_LOGIN_INFO", params, 0).run();

		// The stat server keeps only a report whose KEY signs its payload and category.
		List<JSONObject> events = Reports.of(backend).statEvents;
		JSONObject sent = events.get(events.size() - 1);
		assertEquals("phonebook", sent.getString("APP_ID"));
		// The given code keeps its text behind a fixed "phonebook_194_" prefix.
		assertEquals("phonebook_194_01_INVALID_LOGIN_INFO", sent.getString("CATEGORY"));
		JSONObject payload = sent.getJSONObject("PAYLOAD");
		// The '/' in the value is turned into '|' before sending ("api a/b" becomes "api a|b").
		assertEquals("api a|b", payload.getJSONObject("BODY").getString("ADD_INFO"));
		assertEquals(device.authId, payload.getJSONObject("HEADER").getLong("AUTH_ID"));
		assertEquals("phonebook", payload.getJSONObject("HEADER").getString("APP_ID"));
		assertEquals(new Signature("3082019a30820103a003").hashCode(), payload.getJSONObject("EXTRA_DEVICE_INFO").getInt("SIGNATURE"));
	}

	private static JSONObject deviceInfo() {
		// Device info is built for a fixed timestamp and turned into the JSON form the task takes.
		return com.skt.prod.phonebook.util.PhoneBookUtils.getDeviceInfo("2024-01-01T00:00:00+0900").toJSONObject();
	}
}
