/*
 * Covers the path from ApiErrorHandler.handleApiError to HandleApiErrorDialog. openFor calls the
 * handler on a throwaway activity. If the handler started an activity, openFor relaunches that
 * intent as the dialog under the signed-in fixture; if it started nothing, openFor returns null.
 * The dialog reads the result code, API name and domain from intent extras. Some combinations make
 * it finish at once during creation, which the tests observe through isFinishing.
 */
package com.skt.prod.phonebook.activity.common;

import static com.skt.prod.phonebook.testing.ShownViews.shownTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.SignedInFixture;
import com.skt.prod.phonebook.activity.regist.LoginNoPhoneActivity;
import com.skt.prod.phonebook.api.ApiErrorHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The popup ApiErrorHandler opens for a failed API call. */
@RunWith(RobolectricTestRunner.class)
public class HandleApiErrorDialogTest {

	@Before
	public void setUp() {
		SignedInFixture.signIn();
	}

	@After
	public void tearDown() {
		SignedInFixture.cleanUp();
	}

	private HandleApiErrorDialog openFor(int code, String serverMessage, String api, String domain) {
		Activity caller = Robolectric.buildActivity(Activity.class).create().get();
		ApiErrorHandler.handleApiError(caller, code, serverMessage, api, domain);
		Intent intent = shadowOf(caller).getNextStartedActivity();
		// A null return means the handler itself started no dialog for this API and domain.
		return intent == null ? null : SignedInFixture.launch(HandleApiErrorDialog.class, intent);
	}

	@Test
	public void showsTheServerMessageAndClosesOnConfirm() {
		HandleApiErrorDialog dialog = openFor(11001, "Line is blocked", "Setup", "membership");

		assertTrue(shownTexts(dialog.getWindow().getDecorView()).contains("Line is blocked"));
		dialog.findViewById(R.id.llBtnNegative).performClick();
		assertTrue(dialog.isFinishing());
		// Confirming a server message only closes the dialog; no further screen is started.
		assertEquals(null, shadowOf(dialog).getNextStartedActivity());
	}

	@Test
	public void withoutAServerMessageTheCodesCommonTextIsShown() {
		// With code 99 and no server text, the shared network-connection message is shown and the
		// dialog stays open.
		HandleApiErrorDialog dialog = openFor(99, null, "Setup", "membership");
		assertFalse(dialog.isFinishing());
		assertTrue(shownTexts(dialog.getWindow().getDecorView()).contains(dialog.getString(R.string.error_connect_network)));
	}

	@Test
	public void unhandledApisAndSyncDataServerErrorsShowNothing() {
		assertEquals(null, openFor(99, null, "GetAllConfig", "configure"));
		// The dialog's own filter: a server-unavailable code of a remote API, a server error of sync data.
		Intent remote9000 = new Intent().putExtra("HANDLE_API_ERROR_RESULT_CODE", 9000).putExtra("HANDLE_API_ERROR_API_NAME", "Setup");
		// These intents skip the handler and reach the dialog directly. Code 9000 for API Setup
		// and code 100 under domain sync_data each finish it at once.
		assertTrue(SignedInFixture.launch(HandleApiErrorDialog.class, remote9000).isFinishing());
		Intent syncData = new Intent().putExtra("HANDLE_API_ERROR_RESULT_CODE", 100).putExtra("HANDLE_API_ERROR_API_DOMAIN", "sync_data");
		assertTrue(SignedInFixture.launch(HandleApiErrorDialog.class, syncData).isFinishing());
	}

	@Test
	public void code900ClosesIntoTheForcedLogout() {
		HandleApiErrorDialog dialog = openFor(900, null, "AnyApi", "profile");
		// For code 900 a tap anywhere on the root layout closes the dialog. It then starts
		// LoginNoPhoneActivity with the FORST_TERMINATE extra set to true.
		dialog.findViewById(R.id.root_layout).performClick();

		Intent next = shadowOf(dialog).getNextStartedActivity();
		assertEquals(LoginNoPhoneActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("FORST_TERMINATE", false));
	}
}
