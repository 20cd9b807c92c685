package com.skt.prod.phonebook.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.skt.prod.comm.lib.utils.CommonUtils;
import com.skt.prod.phonebook.testing.LocalApiServer;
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


	@Before
	public void setUp() {
		CoreTestSupport.signIn();
		TestEnv.signPackage();
		TestEnv.setNetwork(true);
	}

	@Test
	public void crashReportCarriesDeviceInfoAndTrace() throws Exception {
		try (LocalApiServer server = new LocalApiServer()) {
			JSONObject deviceInfo = deviceInfo();
			CrashLogSendTask send = new CrashLogSendTask(deviceInfo, "java.lang.IllegalStateException: boom\n\tat X.y(X.java:1)\n");
			send.mBaseUrl = server.url();
			send.run();

			assertEquals("sent", 0, send.getResultCode());
			JSONObject sent = server.received().get(0);
			assertEquals("ReportCrashLog", sent.getJSONObject("HEADER").getString("API"));
			JSONObject body = sent.getJSONObject("BODY");
			assertTrue(body.getString("INPUT_CRASH_LOG").startsWith("java.lang.IllegalStateException: boom"));
			assertEquals(17L, body.getJSONObject("INPUT_DEVICE_INFO").getLong("DEVICE_ID"));

			server.reply(500, new JSONObject());
			CrashLogSendTask refused = new CrashLogSendTask(deviceInfo, "trace");
			refused.mBaseUrl = server.url();
			refused.run();
			assertEquals("kept for a later resend", 500, refused.getResultCode());
		}
	}

	@Test
	public void statEventIsPrefixedAndSigned() throws Exception {
		try (LocalApiServer server = new LocalApiServer()) {
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("ADD_INFO", "api a/b"));
			ReportClientInfoRequest event = (ReportClientInfoRequest) PhonebookStatLogger.getInstance()
					.newSendLogRunner("01_INVALID_LOGIN_INFO", params, 0);
			event.mBaseUrl = server.url() + "ReportClientInfo";
			event.run();

			JSONObject sent = server.received().get(0);
			assertEquals("phonebook", sent.getString("APP_ID"));
			assertEquals("phonebook_194_01_INVALID_LOGIN_INFO", sent.getString("CATEGORY"));
			JSONObject payload = sent.getJSONObject("PAYLOAD");
			assertEquals("api a|b", payload.getJSONObject("BODY").getString("ADD_INFO"));
			assertEquals(11L, payload.getJSONObject("HEADER").getLong("AUTH_ID"));
			String expectedKey = CommonUtils.getMD5HexString(CommonUtils.getMD5HexString(payload.toString())
					+ "/phonebook_194_01_INVALID_LOGIN_INFO/phonebook");
			assertEquals(expectedKey, sent.getString("KEY"));
		}
	}

	private static JSONObject deviceInfo() {
		return com.skt.prod.phonebook.util.PhoneBookUtils.getDeviceInfo("2024-01-01T00:00:00+0900").toJSONObject();
	}
}
