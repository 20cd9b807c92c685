/*
 * Checks SpamReportRequest in both directions and SpamCache's expiry. The request body lists the
 * numbers in the order given. onSuccessInBackground stores an entry with RET_CODE 0 as spam and
 * records any other entry only as asked. setUp resets the environment and clears the cache, so no
 * spam row from an earlier test is read.
 */
package com.skt.prod.phonebook.sync.server.spam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;

import com.skt.prod.phonebook.database.model.SpamModel;
import com.skt.prod.phonebook.database.profile.SpamCache;
import com.skt.prod.phonebook.database.schema.PhonebookDatabaseHelper;
import com.skt.prod.phonebook.testing.TestEnv;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/** Spam reports of the numbers in the call log, kept 90 days. */
@RunWith(RobolectricTestRunner.class)
public class SpamReportRequestTest {

	@Before
	public void setUp() {
		TestEnv.reset();
		SpamCache.getInstance().clearCache();
	}

	@Test
	public void reportsAreStoredAndUnknownNumbersMarkedAsAsked() throws Exception {
		SpamReportRequest request = new SpamReportRequest(new ArrayList<String>(Arrays.asList("0212345678", "0298765432")));
		// Index 1 is the second number passed in, so the body keeps the list's order.
		assertEquals("0298765432", request.makeBody().getJSONArray("PHONE_NUMBER_LIST").getJSONObject(1).getString("PHONE_NUMBER"));

		request.onSuccessInBackground(new JSONObject().put("PHONE_NUMBER_LIST", new JSONArray()
				.put(new JSONObject().put("RET_CODE", 0).put("PHONE_NUMBER", "0212345678")
						.put("DATA", new JSONObject().put("DISPLAY_TEXT", "Loan ads").put("LIKE_CNT", 1).put("DISLIKE_CNT", 40)))
				.put(new JSONObject().put("RET_CODE", 9001).put("PHONE_NUMBER", "0298765432"))));
		assertTrue(request.isDbUpdated());

		// Reported without dashes but looked up with them, so getSpam matches both spellings of
		// the number.
		SpamModel spam = SpamCache.getInstance().getSpam("02-1234-5678");
		assertEquals("Loan ads", spam.getDescription());
		assertEquals(40, spam.getDislikeCount());
		// A non-zero RET_CODE leaves no spam row, yet hasSpamInfoRequestedToServer is true for
		// that number.
		assertNull(SpamCache.getInstance().getSpam("0298765432"));
		assertTrue(SpamCache.getInstance().hasSpamInfoRequestedToServer("0298765432"));
	}

	@Test
	public void reportsOlderThanNinetyDaysAreDropped() {
		SpamCache.getInstance().updateOrCreateSpam("0212345678", "old", 0, 3);
		SpamCache.getInstance().updateOrCreateSpam("0211112222", "new", 0, 3);
		ContentValues old = new ContentValues();
		// 91 days back, one past the 90-day limit: 91L * 24 * 3600 * 1000 = 7,862,400,000 ms,
		// computed in long because the product is past the int range.
		old.put("upt_ts", System.currentTimeMillis() - 91L * 24 * 3600 * 1000);
		// Only the row described "old" is aged; the other keeps the time it was stored.
		PhonebookDatabaseHelper.getInstance().getDatabase(true).update("spam_center", old, "description = 'old'", null);

		SpamCache.getInstance().deleteExpiredSpams();
		// The aged row is gone after deleteExpiredSpams, so the number no longer counts as asked,
		// while the recent one still does.
		assertFalse(SpamCache.getInstance().hasSpamInfoRequestedToServer("0212345678"));
		assertTrue(SpamCache.getInstance().hasSpamInfoRequestedToServer("0211112222"));
	}
}
