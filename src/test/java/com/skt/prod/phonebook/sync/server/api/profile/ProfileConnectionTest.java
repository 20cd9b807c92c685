/*
 * Checks the bodies for asking numbers for a profile connection and for ending connections, and
 * that a request with no network returns the expected result code. It also checks the local table
 * of pending requests. A number asked within the last day counts as already asked, and the
 * week-old query and cleanup touch only rows older than a week.
 */
package com.skt.prod.phonebook.sync.server.api.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;

import com.skt.prod.phonebook.database.profile.ProfileConnectionPendingRequests;
import com.skt.prod.phonebook.database.schema.PhonebookDatabaseHelper;
import com.skt.prod.phonebook.testing.TestEnv;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/** Asking numbers for a profile connection, ending connections, and the day-long guard against asking twice. */
@RunWith(RobolectricTestRunner.class)
public class ProfileConnectionTest {

	@Before
	public void setUp() {
		TestEnv.reset();
		TestEnv.signUp(); // user 1001, profile 4004
	}

	@Test
	public void requestAndDestroyBodiesNameTheNumbersAndProfiles() throws Exception {
		// PROFILE_ID 4004 comes from signUp; the numbers and transaction id come from the
		// constructor.
		JSONObject ask = new RequestProfileConnectionsRequest(new ArrayList<String>(Arrays.asList("01011112222", "01033334444")), "tx-9", "Y").makeBody();
		assertEquals(4004, ask.getLong("PROFILE_ID"));
		assertEquals(2, ask.getJSONArray("MOBILE_PHONE_NUMBER_LIST").length());
		// The numbers keep their given order in MOBILE_PHONE_NUMBER_LIST.
		assertEquals("01033334444", ask.getJSONArray("MOBILE_PHONE_NUMBER_LIST").getJSONObject(1).getString("MOBILE_PHONE_NUMBER"));
		assertEquals("tx-9", ask.getString("TRANSACTION_ID"));

		JSONObject end = new DestroyProfileConnectionsRequest(new ArrayList<Long>(Arrays.asList(600L, 601L))).makeBody();
		assertEquals(601, end.getJSONArray("CO_PROFILE_ID_LIST").getJSONObject(1).getLong("CO_PROFILE_ID"));
		// The single-id constructor produces a one-element CO_PROFILE_ID_LIST.
		assertEquals(600, new DestroyProfileConnectionsRequest(600L).makeBody().getJSONArray("CO_PROFILE_ID_LIST").getJSONObject(0).getLong("CO_PROFILE_ID"));
	}

	@Test
	public void withoutNetworkTheRequestEndsWithTheNetworkError() {
		// Without a network in the test environment, sync() is expected to end with result code
		// 99.
		assertEquals(99, new RequestProfileConnectionsRequest("01011112222", "tx-1", "N").sync().mResultCode);
	}

	@Test
	public void aNumberAskedTodayIsNotAskedAgainAndWeekOldRequestsExpire() {
		assertFalse(ProfileConnectionPendingRequests.isAlreadyRequestedButTimeElapsedLittle("01011112222"));
		ProfileConnectionPendingRequests.putProfileConnectionPendingRequest("01011112222");
		// Putting a number records it with the current time, so an immediate check sees it as
		// recently asked.
		assertTrue(ProfileConnectionPendingRequests.isAlreadyRequestedButTimeElapsedLittle("01011112222"));

		ContentValues old = new ContentValues();
		old.put("phone_number", "01055556666");
		// The row is dated 8 days back: 8 × 24 × 3600 × 1000 = 691,200,000 ms before now, stored
		// as a decimal string.
		old.put("create_ts", Long.toString(System.currentTimeMillis() - 8L * 24 * 3600 * 1000));
		PhonebookDatabaseHelper.getInstance().getDatabase(true).replace("profile_connection_pending_request", null, old);
		// An eight-day-old request no longer blocks asking the same number again.
		assertFalse(ProfileConnectionPendingRequests.isAlreadyRequestedButTimeElapsedLittle("01055556666"));
		// Only the old row is returned; the one put a moment ago is not past a week.
		assertEquals(Arrays.asList("01055556666"), ProfileConnectionPendingRequests.getProfileConnectionPendingRequestPastWeek());

		// The cleanup drops the old row, while today's request keeps guarding its number.
		ProfileConnectionPendingRequests.removeProfileConnectionPendingRequestPastWeek();
		assertTrue(ProfileConnectionPendingRequests.getProfileConnectionPendingRequestPastWeek().isEmpty());
		assertTrue(ProfileConnectionPendingRequests.isAlreadyRequestedButTimeElapsedLittle("01011112222"));
	}
}
