package com.skt.prod.phonebook.activity.spam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.skt.prod.phonebook.testing.LocalApiServer;
import com.skt.prod.phonebook.activity.profile.ProfileTestEnv;
import com.skt.prod.phonebook.database.model.SpamModel;
import com.skt.prod.phonebook.database.profile.SpamCache;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpamUserReportQueryTest {

	private LocalApiServer server;

	@Before
	public void setUp() throws Exception {
		ProfileTestEnv.activatedUser();
		ProfileTestEnv.signedIn();
		server = new LocalApiServer();
	}

	@After
	public void tearDown() {
		server.close();
	}

	private SpamUserReportQuery query() {
		SpamUserReportQuery query = new SpamUserReportQuery("010-4444-5555");
		query.mBaseUrl = server.url();
		query.execute();
		ProfileTestEnv.settle();
		return query;
	}

	@Test
	public void reportCountsAreReadAndCachedAndNoDataClearsTheCache() throws Exception {
		server.reply(0, new JSONObject().put("DISPLAY_TEXT", "Loan ads").put("LIKE_CNT", 2).put("DISLIKE_CNT", 40));
		SpamUserReportQuery query = query();

		assertEquals("01044445555", server.lastRequest().getJSONObject("BODY").getString("PHONE_NUMBER"));
		assertEquals("GetUserReportAboutPhoneNumberForTPhone", server.lastRequest().getJSONObject("HEADER").getString("API"));
		assertEquals(40, query.getResult().getUserReportDislike());
		SpamModel cached = SpamCache.getInstance().getSpam("01044445555");
		assertTrue(cached != null && cached.isValid());

		server.reply(9001, new JSONObject());
		query = query();
		assertNull(query.getResult());
		cached = SpamCache.getInstance().getSpam("01044445555");
		assertTrue(cached == null || !cached.isValid());
	}
}
