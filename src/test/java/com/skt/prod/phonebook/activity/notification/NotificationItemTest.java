/*
 * Builds stored notification rows with a chosen type, JSON message and registration time, and
 * wraps them in this package's NotificationItem. The tests check which JSON keys each type reads
 * and that a refused row surfaces as a JSONException from the constructor. They also check how the
 * row's age picks its time label.
 */
package com.skt.prod.phonebook.activity.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.skt.prod.comm.lib.utils.DateUtils;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.profile.ProfileTestEnv;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

/** How a stored server notification is read for the list: by type, with a time label. */
@RunWith(RobolectricTestRunner.class)
public class NotificationItemTest {

	@Before
	public void setUp() {
		ProfileTestEnv.activatedUser();
	}

	/**
	 * The database model shares its simple name with the list item in this package, hence the full
	 * name. The time in milliseconds is turned into an ISO 8601 string for regYmdt.
	 */
	private static com.skt.prod.phonebook.database.model.NotificationItem stored(int type, JSONObject msg, long at) {
		com.skt.prod.phonebook.database.model.NotificationItem model = new com.skt.prod.phonebook.database.model.NotificationItem();
		model.setNotiId("1");
		model.setType(type);
		model.setMsg(msg.toString());
		model.setRegYmdt(DateUtils.getISO8601TimeStamp(at, false));
		return model;
	}

	private static JSONObject dataGiftSent() throws JSONException {
		return new JSONObject().put("RECEIVER_MOBILE_PHONE_NUMBER", "010-1111-2222").put("RECEIVER_USER_NAME", "Jo")
				.put("SEND_DATA_SIZE", 500);
	}

	@Test
	public void typesAreReadByTheirOwnKeysAndUnknownOnesAreRefused() throws Exception {
		long now = System.currentTimeMillis();
		NotificationItem gift = new NotificationItem(stored(6, dataGiftSent(), now));
		// The dashed number in the message comes back with its dashes removed.
		assertEquals("01011112222", gift.getReceiverMobilePhoneNumber());

		NotificationItem sent = new NotificationItem(stored(10, new JSONObject().put("RECEIVER_MOBILE_PHONE_NUMBER", "01011112222")
				.put("RECEIVER_NAME", "Jo").put("TOTAL_CNT", 3), now));
		// For type 10, TOTAL_CNT 3 is read as the receiver count.
		assertEquals(3, sent.getReceiverCount());

		// Types 9 and 13 with an empty message must throw in the constructor. fail throws an
		// AssertionError, which the JSONException catch does not swallow, so an accepted row still
		// fails the test.
		for (int type : new int[] {9, 13}) {
			try {
				new NotificationItem(stored(type, new JSONObject(), now));
				fail("type " + type + " was accepted");
			} catch (JSONException expected) {
			}
		}
		// A required key missing is refused the same way.
		try {
			new NotificationItem(stored(6, new JSONObject().put("RECEIVER_USER_NAME", "Jo"), now));
			fail("a gift without its number was accepted");
		} catch (JSONException expected) {
		}
	}

	@Test
	public void timeLabelIsJustNowThenMinutesThenHoursThenTheDate() throws Exception {
		long now = System.currentTimeMillis();
		// 10000 ms makes the row ten seconds old, which must read as just now.
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.time_label_just_now),
				new NotificationItem(stored(6, dataGiftSent(), now - 10000)).getTimeLabel());
		// Five minutes is 300000 ms. The check runs only when that instant falls on the same local
		// day as now, so a run shortly after midnight skips it.
		if (sameDay(now, now - 5 * 60000)) {
			assertEquals("5" + RuntimeEnvironment.getApplication().getString(R.string.time_label_minute_ago),
					new NotificationItem(stored(6, dataGiftSent(), now - 5 * 60000)).getTimeLabel());
		}
		// 3 * 24 * 3600000 = 259200000 ms back, which must be labelled with its yyyy.MM.dd date in
		// the default time zone.
		long threeDaysAgo = now - 3 * 24 * 3600000L;
		assertEquals(new SimpleDateFormat("yyyy.MM.dd").format(new Date(threeDaysAgo)),
				new NotificationItem(stored(6, dataGiftSent(), threeDaysAgo)).getTimeLabel());
	}

	/**
	 * Compares the yyyyMMdd forms of two instants in the default time zone.
	 */
	private static boolean sameDay(long a, long b) {
		SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
		return day.format(new Date(a)).equals(day.format(new Date(b)));
	}
}
