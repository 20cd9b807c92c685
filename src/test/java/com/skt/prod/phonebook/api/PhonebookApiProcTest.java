package com.skt.prod.phonebook.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.skt.prod.phonebook.activity.common.HandleApiErrorDialog;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.business.CoreTestSupport;
import com.skt.prod.phonebook.business.AppLaunchStateManager;
import com.skt.prod.phonebook.testing.LocalApiServer;
import com.skt.prod.phonebook.testing.TestEnv;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The backend API layer: a request class of the app wrapped with the phonebook header, posted,
 * and its reply handled.
 */
@RunWith(RobolectricTestRunner.class)
public class PhonebookApiProcTest {
	@After
	public void resetApp() {
		CoreTestSupport.reset();
	}

	private LocalApiServer server;
	private AccountPreferences prefs;

	@Before
	public void setUp() throws Exception {
		server = new LocalApiServer();
		TestEnv.setNetwork(true);
		prefs = AccountPreferences.getInstance();
		prefs.setAccountInfo(7L, 11L, "secret", 13L, null, 17L, "user@example.com", null, null);
		prefs.setAccessToken("token-1", "2099-01-01T00:00:00+0900");
		prefs.setWebSessionCookie("");
	}

	@After
	public void tearDown() {
		server.close();
	}

	@Test
	public void sessionKeyRequestSendsHeaderAndBodyAndStoresTheKey() throws Exception {
		server.reply(0, new JSONObject().put("SESSION_KEY", "k 1").put("SESSION_KEY_EXPIRE_YMDT", "2099-01-01T00:00:00+0900"));
		SessionKeyRequest request = new SessionKeyRequest();
		request.mBaseUrl = server.url();
		request.run();

		assertEquals(1, server.received().size());
		JSONObject sent = server.received().get(0);
		JSONObject header = sent.getJSONObject("HEADER");
		assertEquals(11L, header.getLong("AUTH_ID"));
		assertEquals("token-1", header.getString("ACCESS_TOKEN"));
		assertEquals(17L, header.getLong("DEVICE_ID"));
		assertEquals(7L, header.getLong("USER_ID"));
		assertEquals("phonebook", header.getString("APP_ID"));
		assertEquals("Auth", header.getString("SERVICE"));
		assertEquals("authentication", header.getString("DOMAIN"));
		assertEquals("GetSessionKey", header.getString("API"));
		assertTrue(header.has("CLIENT_VER"));
		JSONObject body = sent.getJSONObject("BODY");
		assertEquals(11L, body.getLong("AUTH_ID"));
		assertEquals("secret", body.getString("AUTH_PASSWORD"));

		assertEquals("SID=11;SESSION_KEY=k+1", prefs.getWebSessionCookie());
	}

	@Test
	public void serverUnavailableReplyOpensTheErrorDialog() throws Exception {
		AppLaunchStateManager.getInstance().setCurrentTaskAsForground();
		server.reply(9000, new JSONObject().put("RET_MESSAGE", "Back at 6 o'clock"));
		LoginInfoByLineIdRequest request = new LoginInfoByLineIdRequest();
		request.mBaseUrl = server.url();
		request.run();

		assertEquals(9000, request.mResponse.mResultCode);
		assertEquals(13L, server.received().get(0).getJSONObject("BODY").getLong("LINE_ID"));
		Application app = RuntimeEnvironment.getApplication();
		Intent shown = shadowOf(app).getNextStartedActivity();
		assertNotNull("no error dialog", shown);
		assertEquals(HandleApiErrorDialog.class.getName(), shown.getComponent().getClassName());
		assertEquals(9000, shown.getIntExtra("HANDLE_API_ERROR_RESULT_CODE", 0));
		assertEquals("Back at 6 o'clock", shown.getStringExtra("HANDLE_API_ERROR_SERVER_MESSAGE"));
	}

	@Test
	public void requestWithoutAuthIsNotSent() throws Exception {
		prefs.setAccountInfo(null, -1L, null, null, null, null, null, null, null);
		SessionKeyRequest request = new SessionKeyRequest();
		request.mBaseUrl = server.url();
		request.run();

		assertTrue(server.received().isEmpty());
		assertEquals(100, request.mResponse.mResultCode);
		assertFalse(prefs.getWebSessionCookie() != null && prefs.getWebSessionCookie().length() > 0);
	}
}
