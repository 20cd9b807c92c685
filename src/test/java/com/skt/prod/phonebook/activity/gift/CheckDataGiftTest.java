/*
 * Runs CheckDataGift against replies from RegistTestSupport.reply, which returns the request body
 * that was sent, and captures what onSuccess reports. setUp stores account info so the request can
 * take its line id from there.
 */
package com.skt.prod.phonebook.activity.gift;

import static com.skt.prod.phonebook.activity.RegistTestSupport.reply;
import static org.junit.Assert.assertEquals;

import com.skt.prod.phonebook.activity.RegistTestSupport;
import com.skt.prod.phonebook.business.AccountPreferences;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CheckDataGiftTest {

	private long[] sizes;

	@Before
	public void setUp() {
		RegistTestSupport.prepare();
		// The fourth value, 7, is the one the request sends as LINE_ID.
		AccountPreferences.getInstance().setAccountInfo(5L, 6L, "pw", 7L, 8L, 9L, "", null, null);
	}

	private CheckDataGift check() {
		return new CheckDataGift(21, "01055556666") {
			@Override
			protected void onSuccess(long possible, long remain) {
				sizes = new long[] {possible, remain};
			}
		};
	}

	@Test
	public void giftableAndRemainingDataAreReportedAndMissingSizesCountAsZero() throws Exception {
		JSONObject sent = reply(check(), 0, new JSONObject().put("POSSIBLE_DATA_GIFT_SIZE", 300).put("REMAIN_DATA_SIZE", 1200));
		assertEquals(21, sent.getLong("CO_PROFILE_ID"));
		assertEquals(7, sent.getLong("LINE_ID"));
		assertEquals(300, sizes[0]);
		assertEquals(1200, sizes[1]);

		// When the reply has no REMAIN_DATA_SIZE, the remaining size is reported as 0 rather than
		// treated as a failure.
		reply(check(), 0, new JSONObject().put("POSSIBLE_DATA_GIFT_SIZE", 300));
		assertEquals(300, sizes[0]);
		assertEquals(0, sizes[1]);
	}
}
