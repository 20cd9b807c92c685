package com.skt.prod.phonebook.activity.main;

import static com.skt.prod.phonebook.activity.SignedInFixture.idle;
import static com.skt.prod.phonebook.activity.SignedInFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.SignedInFixture;
import com.skt.prod.phonebook.activity.common.HandleApiErrorDialog;
import com.skt.prod.phonebook.activity.membership.SetupInfo;
import com.skt.prod.phonebook.activity.regist.LoginWithCheckDialog;
import com.skt.prod.phonebook.activity.regist.TermsActivity;
import com.skt.prod.phonebook.testing.LocalApiServer;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.common.AuthType2;
import com.skt.prod.phonebook.testing.TestEnv;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The registration choices after the tutorial: start new, start without account, continue. */
@RunWith(RobolectricTestRunner.class)
public class BeginActivitiesTest {

	@Before
	public void setUp() {
		SignedInFixture.fresh();
		TestEnv.grantMandatoryPermissions();
		SignedInFixture.setPhoneLine("01012345678", "450050123456789");
		SignedInFixture.idle(600);
	}

	@After
	public void tearDown() {
		SignedInFixture.cleanUp();
	}

	private static BeginAsContinueSktUserActivity continueScreen(SetupInfo info) {
		Activity caller = Robolectric.buildActivity(Activity.class).create().get();
		BeginAsContinueSktUserActivity.invokeActivity(caller, info);
		return SignedInFixture.launch(BeginAsContinueSktUserActivity.class, shadowOf(caller).getNextStartedActivity());
	}

	private static SetupInfo sktLine() {
		SetupInfo info = new SetupInfo();
		info.setSetupType(1);
		info.setContactCount(12);
		info.setGroupCount(2);
		return info;
	}

	@Test
	public void startingWithoutAnAccountGoesThroughTheWarningToTheAnonymousTerms() {
		Activity caller = Robolectric.buildActivity(Activity.class).create().get();
		BeginAsNewUserActivity.invokeActivity(caller);
		BeginAsNewUserActivity begin = SignedInFixture.launch(BeginAsNewUserActivity.class, shadowOf(caller).getNextStartedActivity());

		begin.findViewById(R.id.beginLaterSignupBtn).performClick();
		ShadowActivity.IntentForResult warningIntent = shadowOf(begin).getNextStartedActivityForResult();
		assertEquals(AnonymousWarningActivity.class.getName(), warningIntent.intent.getComponent().getClassName());
		assertEquals(417, warningIntent.requestCode);

		AnonymousWarningActivity warning = SignedInFixture.launch(AnonymousWarningActivity.class, warningIntent.intent);
		warning.findViewById(R.id.warningNextBtn).performClick();
		ShadowActivity.IntentForResult terms = shadowOf(warning).getNextStartedActivityForResult();
		assertEquals(TermsActivity.class.getName(), terms.intent.getComponent().getClassName());
		assertEquals(403, terms.requestCode);
		assertEquals(AuthType2.ANONYMOUS, terms.intent.getSerializableExtra("auth_type"));
	}

	@Test
	public void startNewOpensTheNewUserChoices() {
		BeginAsContinueSktUserActivity screen = continueScreen(sktLine());
		screen.findViewById(R.id.beginStartNewLabel).performClick();
		ShadowActivity.IntentForResult next = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(BeginAsNewUserActivity.class.getName(), next.intent.getComponent().getClassName());
		assertEquals(413, next.requestCode);

		// The new account made there closes this screen too.
		shadowOf(screen).receiveResult(next.intent, Activity.RESULT_OK, null);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void continuingTheLineStoresTheAccountAndStartsTheMainScreen() throws Exception {
		BeginAsContinueSktUserActivity screen = continueScreen(sktLine());
		JSONObject account = new JSONObject().put("USER_ID", 501).put("LINE_ID", 502).put("PROFILE_ID", 503)
			.put("DEVICE_ID", 504).put("AUTH_ID", 505).put("AUTH_PASSWORD", "pw").put("LOGIN_ID", "")
			.put("OAUTH_TYPE", 0).put("OAUTH_ID", "").put("CONTACT_ACCOUNT_NAME", "TContacts|com.skt.prod")
			.put("TERMS_LIST", new JSONArray());
		try (LocalApiServer server = new LocalApiServer()) {
			TestEnv.setNetwork(true);
			server.reply(0, account);
			ContinueSktUserRequest request = new ContinueSktUserRequest(screen);
			request.mBaseUrl = server.url();
			screen.continueStarted = true;
			request.execute();

			assertTrue(waitFor(() -> screen.isFinishing()));
			JSONObject body = server.received().get(0).getJSONObject("BODY");
			assertEquals("01012345678", body.getString("MOBILE_PHONE_NUMBER"));
			assertEquals("450050123456789", body.getString("IMSI"));
		}
		assertEquals(505L, AccountPreferences.getInstance().getAuthId());
		assertEquals(501L, AccountPreferences.getInstance().getUserId());
		assertFalse(screen.continueStarted);
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void aLineThatNeedsLoginOpensTheLoginCheck() throws Exception {
		BeginAsContinueSktUserActivity screen = continueScreen(sktLine());
		try (LocalApiServer server = new LocalApiServer()) {
			TestEnv.setNetwork(true);
			server.reply(11017, new JSONObject());
			ContinueSktUserRequest request = new ContinueSktUserRequest(screen);
			request.mBaseUrl = server.url();
			request.execute();

			// The screen's own start is recorded too; the login check is the one asked for 404.
			ShadowActivity.IntentForResult login = waitFor(() -> {
				ShadowActivity.IntentForResult r = shadowOf(screen).getNextStartedActivityForResult();
				return r != null && r.requestCode == 404 ? r : null;
			});
			assertEquals(LoginWithCheckDialog.class.getName(), login.intent.getComponent().getClassName());
			assertEquals(404, login.requestCode);
		}
		assertTrue(screen.accountInfo.isLoginNeeded());
		assertFalse(screen.isFinishing());
	}

	@Test
	public void aDormantLineIsRestoredFirst() throws Exception {
		BeginAsContinueSktUserActivity screen = continueScreen(sktLine());
		ContinueSktUserRequest request = new ContinueSktUserRequest(screen);
		request.mResponse = new com.skt.prod.comm.lib.net.request.ApiResponse();
		request.mResponse.mResultBody = new JSONObject().put("USER_ID", 777);

		request.onFailure(new ApiResult(11022, null));
		assertTrue(screen.isProgressDialogShowing());
		// Offline, the restore fails and tells the user.
		Intent error = waitFor(() -> shadowOf(screen).getNextStartedActivity());
		assertEquals(HandleApiErrorDialog.class.getName(), error.getComponent().getClassName());
		assertEquals(100016, error.getIntExtra("HANDLE_API_ERROR_RESULT_CODE", 0));
		idle(100);
	}
}
