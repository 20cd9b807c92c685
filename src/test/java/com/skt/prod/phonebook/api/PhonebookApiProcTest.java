/*
 * Runs the app's request classes against the backend from TestEnv, with a member signed up for a
 * fixed number. Each test calls run() on the test thread, then reads the result code from
 * mResponse and the effects in AccountPreferences or in the started intents. setUp empties the web
 * session cookie, so a cookie found later must have come from the request.
 */
package com.skt.prod.phonebook.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.skt.prod.phonebook.activity.common.HandleApiErrorDialog;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.business.CoreTestSupport;
import com.skt.prod.phonebook.business.AppLaunchStateManager;
import com.skt.prod.phonebook.testing.TestEnv;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.backend.Accounts;
import standin.backend.Backend;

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

	private Backend backend;
	private Accounts.Device device;
	private AccountPreferences prefs;

	@Before
	public void setUp() throws Exception {
		backend = TestEnv.backend();
		device = TestEnv.signUp(TestEnv.member(null, "01044400031"));
		prefs = AccountPreferences.getInstance();
		// Emptied so that a stored cookie shows it was written by the request under test.
		prefs.setWebSessionCookie("");
	}

	@Test
	public void sessionKeyRequestSendsHeaderAndBodyAndStoresTheKey() throws Exception {
		new SessionKeyRequest().run();

		// The cookie is assembled from the device's authId and the sessionKey the backend issued:
		// SID=…;SESSION_KEY=….
		assertEquals("SID=" + device.authId + ";SESSION_KEY=" + device.sessionKey, prefs.getWebSessionCookie());
	}

	@Test
	public void serverUnavailableReplyOpensTheErrorDialog() throws Exception {
		AppLaunchStateManager.getInstance().setCurrentTaskAsForground();
		LoginInfoByLineIdRequest request = new LoginInfoByLineIdRequest();
		request.run();
		// The first run shows that the same request gets code 0 while there is no maintenance.
		assertEquals("answered while the service is up", 0, request.mResponse.mResultCode);
		// The maintenance message makes the reply code 9000; finally clears it even if run throws,
		// so later tests are unaffected.
		backend.maintenance = "Back at 6 o'clock";
		request = new LoginInfoByLineIdRequest();
		try {
			request.run();
		} finally {
			backend.maintenance = null;
		}

		assertEquals(9000, request.mResponse.mResultCode);
		Application app = RuntimeEnvironment.getApplication();
		// The dialog is started from the application context, so it is read from the application's
		// shadow, not from an activity.
		Intent shown = shadowOf(app).getNextStartedActivity();
		assertNotNull("no error dialog", shown);
		assertEquals(HandleApiErrorDialog.class.getName(), shown.getComponent().getClassName());
		assertEquals(9000, shown.getIntExtra("HANDLE_API_ERROR_RESULT_CODE", 0));
		assertEquals("Back at 6 o'clock", shown.getStringExtra("HANDLE_API_ERROR_SERVER_MESSAGE"));
	}

	@Test
	public void requestWithoutAuthIsNotSent() throws Exception {
		// Clears the stored account info, with -1L in the second slot.
		prefs.setAccountInfo(null, -1L, null, null, null, null, null, null, null);
		SessionKeyRequest request = new SessionKeyRequest();
		request.run();

		// The backend never issued a key, the result code is 100, and no cookie was stored: the
		// request was never sent.
		assertEquals(null, device.sessionKey);
		assertEquals(100, request.mResponse.mResultCode);
		assertFalse(prefs.getWebSessionCookie() != null && prefs.getWebSessionCookie().length() > 0);
	}
}
