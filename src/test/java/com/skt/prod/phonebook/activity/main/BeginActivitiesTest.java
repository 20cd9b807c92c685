/*
 * Drives the registration screens shown after the tutorial under Robolectric and checks which
 * screen each button starts, with what request code or extra, and what is stored afterwards. Each
 * test starts from a fresh fixture with mandatory permissions granted and a phone line set, and
 * the fixture is cleaned up afterwards. A screen is opened in one of two ways. Either a plain
 * caller activity starts it and the queued intent is relaunched, or RegistTestSupport starts the
 * app for a number whose line was first seeded through Accounts and SyncStore. Robolectric's
 * started-activity queues are popped, so each check consumes the intent it inspects.
 */
package com.skt.prod.phonebook.activity.main;

import static com.skt.prod.phonebook.activity.SignedInFixture.idle;
import static com.skt.prod.phonebook.activity.SignedInFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.RegistTestSupport;
import com.skt.prod.phonebook.activity.SignedInFixture;
import com.skt.prod.phonebook.activity.common.HandleApiErrorDialog;
import com.skt.prod.phonebook.activity.membership.SetupInfo;
import com.skt.prod.phonebook.activity.regist.LoginWithCheckDialog;
import com.skt.prod.phonebook.activity.regist.TermsActivity;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.common.AuthType2;
import com.skt.prod.phonebook.testing.TestEnv;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import standin.backend.Accounts;
import standin.backend.SyncStore;

/** The registration choices after the tutorial: start new, start without account, continue. */
@RunWith(RobolectricTestRunner.class)
public class BeginActivitiesTest {

	@Before
	public void setUp() {
		SignedInFixture.fresh();
		TestEnv.grantMandatoryPermissions();
		// Tests that seed a backend line pass this same second value to startApp with their own
		// number.
		SignedInFixture.setPhoneLine("01012345678", "450050123456789");
		SignedInFixture.idle(600);
	}

	@After
	public void tearDown() {
		SignedInFixture.cleanUp();
	}

	/**
	 * Opens the continue screen as the app does: invokeActivity starts it from a throwaway caller,
	 * and the intent it queued there is popped and launched through the fixture, so the SetupInfo
	 * extras come from the screen's own code.
	 */
	private static BeginAsContinueSktUserActivity continueScreen(SetupInfo info) {
		Activity caller = Robolectric.buildActivity(Activity.class).create().get();
		BeginAsContinueSktUserActivity.invokeActivity(caller, info);
		return SignedInFixture.launch(BeginAsContinueSktUserActivity.class, shadowOf(caller).getNextStartedActivity());
	}

	/**
	 * A SetupInfo of setup type 1 with 12 contacts and 2 groups, for tests that open the continue
	 * screen without any backend line.
	 */
	private static SetupInfo ownCarrierLine() {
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
		// Pops the intent started for a result, so the request code can be checked as well as the
		// target class.
		ShadowActivity.IntentForResult warningIntent = shadowOf(begin).getNextStartedActivityForResult();
		assertEquals(AnonymousWarningActivity.class.getName(), warningIntent.intent.getComponent().getClassName());
		assertEquals(417, warningIntent.requestCode);

		AnonymousWarningActivity warning = SignedInFixture.launch(AnonymousWarningActivity.class, warningIntent.intent);
		warning.findViewById(R.id.warningNextBtn).performClick();
		ShadowActivity.IntentForResult terms = shadowOf(warning).getNextStartedActivityForResult();
		assertEquals(TermsActivity.class.getName(), terms.intent.getComponent().getClassName());
		assertEquals(403, terms.requestCode);
		// The terms screen is started with AuthType2.ANONYMOUS in the serializable auth_type
		// extra.
		assertEquals(AuthType2.ANONYMOUS, terms.intent.getSerializableExtra("auth_type"));
	}

	@Test
	public void startNewOpensTheNewUserChoices() {
		BeginAsContinueSktUserActivity screen = continueScreen(ownCarrierLine());
		screen.findViewById(R.id.beginStartNewLabel).performClick();
		ShadowActivity.IntentForResult next = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(BeginAsNewUserActivity.class.getName(), next.intent.getComponent().getClassName());
		assertEquals(413, next.requestCode);

		// The new account made there closes this screen too.
		shadowOf(screen).receiveResult(next.intent, Activity.RESULT_OK, null);
		// receiveResult matches the result to the pending request by its intent, so the RESULT_OK
		// reaches the handler for request code 413.
		assertTrue(screen.isFinishing());
	}

	/** The line of another phone, kept at the backend with the given number of contacts uploaded. */
	private static Accounts.Line knownLine(String phone, int contacts) {
		// Creates a member line for the number, then stores one empty contact for each id from 1
		// to contacts under the line's user; 12 stores ids 1 to 12, and 0 stores none.
		Accounts.Line line = TestEnv.member(null, phone).line;
		for (long id = 1; id <= contacts; id++) {
			SyncStore.of(TestEnv.backend()).user(line.user.id).contacts.put(id, new JSONObject());
		}
		return line;
	}

	@Test
	public void continuingTheLineStoresTheAccountAndStartsTheMainScreen() {
		// The number is the one startApp is given, so the app finds this seeded line, and the
		// label must show its count of 12.
		Accounts.Line line = knownLine("01077700001", 12);
		BeginAsContinueSktUserActivity screen = RegistTestSupport.open(
			RegistTestSupport.startApp("01077700001", "450050123456789"), BeginAsContinueSktUserActivity.class);
		assertTrue(((TextView) screen.findViewById(R.id.beginContinueContactLabel)).getText().toString().contains("12"));

		RegistTestSupport.click(screen.findViewById(R.id.beginContinueBtn));
		// After continuing, the screen finishes and starts MainActivity. The user and line ids are
		// stored, and the auth id stored is that of the device at index 1, the one joining added.
		assertTrue(screen.isFinishing());
		assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertEquals(line.user.id, AccountPreferences.getInstance().getUserId());
		assertEquals(line.id, AccountPreferences.getInstance().getLineId());
		assertEquals("this phone joined the line", 2, line.devices.size());
		assertEquals(line.devices.get(1).authId, AccountPreferences.getInstance().getAuthId());
		assertFalse(screen.continueStarted);
	}

	@Test
	public void aLineWhoseLoginSecurityWasTurnedOnOpensTheLoginCheck() {
		Accounts.Line line = knownLine("01077700002", 3);
		// The login id is set before the screen opens, but continueMode only changes after it, so
		// only the continue request can see the new mode.
		line.user.loginId = "kim@mail.example";
		BeginAsContinueSktUserActivity screen = RegistTestSupport.open(
			RegistTestSupport.startApp("01077700002", "450050123456789"), BeginAsContinueSktUserActivity.class);
		// Meanwhile login security is turned on from the other phone.
		line.user.continueMode = 1;

		RegistTestSupport.click(screen.findViewById(R.id.beginContinueBtn));
		ShadowActivity.IntentForResult login = RegistTestSupport.nextForResult(screen);
		assertEquals(LoginWithCheckDialog.class.getName(), login.intent.getComponent().getClassName());
		assertEquals(404, login.requestCode);
		// The request marks the account info as needing login and opens LoginWithCheckDialog for
		// request 404. The screen stays open and the line keeps its single device.
		assertTrue(screen.accountInfo.isLoginNeeded());
		assertFalse(screen.isFinishing());
		assertEquals(1, line.devices.size());
	}

	@Test
	public void aDormantLineIsRestoredFirst() throws Exception {
		BeginAsContinueSktUserActivity screen = continueScreen(ownCarrierLine());
		// The request is built against the screen and given a response body holding only USER_ID
		// 777, because onFailure is then called directly rather than through the network.
		ContinueSktUserRequest request = new ContinueSktUserRequest(screen);
		request.mResponse = new com.skt.prod.comm.lib.net.request.ApiResponse();
		request.mResponse.mResultBody = new JSONObject().put("USER_ID", 777);

		// Result code 11022 is the one the test name ties to a dormant line; a progress dialog
		// must show while the restore runs.
		request.onFailure(new ApiResult(11022, null));
		assertTrue(screen.isProgressDialogShowing());
		// Offline, the restore fails and tells the user.
		Intent error = waitFor(() -> shadowOf(screen).getNextStartedActivity());
		assertEquals(HandleApiErrorDialog.class.getName(), error.getComponent().getClassName());
		// The error screen receives 100016 under HANDLE_API_ERROR_RESULT_CODE, with 0 as the
		// default if the extra were absent.
		assertEquals(100016, error.getIntExtra("HANDLE_API_ERROR_RESULT_CODE", 0));
		idle(100);
	}
}
