/*
 * Robolectric tests for the popup that asks a contact to connect profiles. Setup opens the
 * contact's detail screen, picks "connect" from its more menu and keeps the intent that menu
 * starts. Each test builds ProfileConnectActivity from that intent, with or without the user's own
 * profile stored and with or without a pending request. The tests read the popup's dialog text or
 * the next started activity. No network is available, so a confirmed request ends on the API error
 * screen.
 */
package com.skt.prod.phonebook.activity.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.common.HandleApiErrorDialog;
import com.skt.prod.phonebook.database.profile.ProfileConnectionPendingRequests;
import com.skt.prod.phonebook.database.schema.PhonebookDatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ProfileConnectActivityTest {

	private Intent connect;

	/** The detail screen's more menu hands the contact to the connect popup (request 104). */
	@Before
	public void chooseConnectOnTheDetailScreen() {
		ProfileTestEnv.activatedUser();
		// The number here is the one the pending-request tests store, so the popup can find that
		// request.
		long id = ProfileTestEnv.addContact("Hong Gildong", "01012345678");
		Intent open = new Intent(RuntimeEnvironment.getApplication(), ProfileDetailActivity.class).putExtra("ID", id);
		ProfileDetailActivity detail = Robolectric.buildActivity(ProfileDetailActivity.class, open).setup().get();
		ProfileTestEnv.settle();
		// On the detail screen the right-hand header button opens the more menu.
		ProfileTestEnv.click(detail.findViewById(R.id.ll_right));
		ProfileTestEnv.chooseFromList(ShadowDialog.getLatestDialog(), detail.getString(R.string.profile_more_connect_profile));
		connect = shadowOf(detail).getNextStartedActivity();
		assertEquals(ProfileConnectActivity.class.getName(), connect.getComponent().getClassName());
	}

	/**
	 * The text of the dialog shown last, wherever it came from.
	 */
	private static String dialogText() {
		return ProfileTestEnv.shownText(ShadowDialog.getLatestDialog().getWindow().getDecorView());
	}

	@Test
	public void withoutAnOwnNameTheUserIsAskedToFillItFirst() {
		// No myProfile call here, so the user has no own name yet.
		ProfileConnectActivity activity = Robolectric.buildActivity(ProfileConnectActivity.class, connect).setup().get();
		ProfileTestEnv.settle();

		// The negative button of this dialog leads to the profile editor, and the popup closes
		// behind it.
		ProfileTestEnv.click(ShadowDialog.getLatestDialog().findViewById(R.id.llBtnNegative));
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(ProfileMyEditActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void confirmingSendsTheRequestAndAnOfflinePhoneShowsTheError() {
		ProfileTestEnv.myProfile("Me Myself", "01099990000");
		ProfileConnectActivity activity = Robolectric.buildActivity(ProfileConnectActivity.class, connect).setup().get();
		ProfileTestEnv.settle();
		assertTrue(dialogText(), dialogText().contains("Hong Gildong"));

		// Confirming sends "RequestProfileConnections"; offline, the result comes back as code 99
		// and goes to HandleApiErrorDialog.
		ProfileTestEnv.confirmDialog();

		Intent error = shadowOf(activity).getNextStartedActivity();
		assertEquals(HandleApiErrorDialog.class.getName(), error.getComponent().getClassName());
		assertEquals(99, error.getIntExtra("HANDLE_API_ERROR_RESULT_CODE", 0));
		assertEquals("RequestProfileConnections", error.getStringExtra("HANDLE_API_ERROR_API_NAME"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aRequestMadeWithinADayIsNotRepeated() {
		ProfileTestEnv.myProfile("Me Myself", "01099990000");
		// The pending request is stored just now, so its timestamp is within the day.
		ProfileConnectionPendingRequests.putProfileConnectionPendingRequest("01012345678");
		Robolectric.buildActivity(ProfileConnectActivity.class, connect).setup().get();
		ProfileTestEnv.settle();

		String shown = dialogText();
		// Instead of the contact's name, the dialog shows the "pending" message.
		assertTrue(shown, shown.contains(RuntimeEnvironment.getApplication().getString(R.string.multi_confirm_single_profile_connect_pending)));
	}

	@Test
	public void aRequestOlderThanADayMayBeMadeAgain() {
		ProfileTestEnv.myProfile("Me Myself", "01099990000");
		ProfileConnectionPendingRequests.putProfileConnectionPendingRequest("01012345678");
		ContentValues old = new ContentValues();
		// 25 hours is 25 × 3,600,000 ms = 90,000,000 ms, one hour past a full day.
		old.put("create_ts", Long.toString(System.currentTimeMillis() - 25 * 3600000L));
		// Null selection updates every row, which is only the one request stored above.
		PhonebookDatabaseHelper.getInstance().getDatabase(true).update("profile_connection_pending_request", old, null, null);
		Robolectric.buildActivity(ProfileConnectActivity.class, connect).setup().get();
		ProfileTestEnv.settle();

		// The request is old enough, so the usual confirm dialog with the contact's name shows
		// again.
		assertTrue(dialogText(), dialogText().contains("Hong Gildong"));
	}
}
