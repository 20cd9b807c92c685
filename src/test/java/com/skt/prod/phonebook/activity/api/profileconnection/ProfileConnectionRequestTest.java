package com.skt.prod.phonebook.activity.api.profileconnection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.comm.lib.net.request.ApiAsyncTask;
import com.skt.prod.phonebook.testing.LocalApiServer;
import com.skt.prod.phonebook.activity.profile.ProfileTestEnv;

import com.skt.prod.phonebook.database.model.ContactData;
import com.skt.prod.phonebook.database.profile.ProfileConnectionPendingRequests;
import com.skt.prod.phonebook.testing.TestEnv;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProfileConnectionRequestTest {

	private LocalApiServer server;
	/** "ok", or the failure code the request reported. */
	private String outcome;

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

	private void run(ApiAsyncTask request) {
		request.mBaseUrl = server.url();
		request.execute();
		ProfileTestEnv.settle();
	}

	private JSONObject header() throws Exception {
		return server.lastRequest().getJSONObject("HEADER");
	}

	private JSONObject body() throws Exception {
		return server.lastRequest().getJSONObject("BODY");
	}

	@Test
	public void acceptSendsTheNotificationAndLevelAndCounts12005AsDone() throws Exception {
		server.reply(12005, new JSONObject());
		run(new AcceptProfileConnectionRequest("n-9", 4242L, 2) {
			@Override protected void onSuccess(JSONObject r) { outcome = "ok"; }
			@Override protected void onFailure(ApiResult r) { outcome = String.valueOf(r.mResultCode); }
		});

		assertEquals("ok", outcome);
		assertEquals("PhoneBook", header().getString("SERVICE"));
		assertEquals("profile", header().getString("DOMAIN"));
		assertEquals("AcceptProfileConnection", header().getString("API"));
		assertEquals(1001L, header().getLong("USER_ID"));
		assertEquals("token-1", header().getString("ACCESS_TOKEN"));
		assertEquals(1001L, body().getLong("USER_ID"));
		assertEquals(500L, body().getLong("PROFILE_ID"));
		assertEquals(4242L, body().getLong("CO_PROFILE_ID"));
		assertEquals(2, body().getInt("CONNECTION_LEVEL"));
		assertEquals("n-9", body().getString("NOTIFICATION_ID"));
	}

	@Test
	public void levelChangeAndDisconnectCountTheirAlreadyDoneCodesAsSuccessButNotOthers() throws Exception {
		server.reply(12006, new JSONObject());
		run(new ChangeProfileConnectionLevelRequest(77L, 3) {
			@Override protected void onSuccess(JSONObject r) { outcome = "ok"; }
			@Override protected void onFailure(ApiResult r) { outcome = String.valueOf(r.mResultCode); }
		});
		assertEquals("ok", outcome);
		assertEquals("ChangeProfileConnectionLevel", header().getString("API"));
		assertEquals(3, body().getInt("CONNECTION_LEVEL"));

		server.reply(10013, new JSONObject());
		run(new DestroyProfileConnectionRequest(77L) {
			@Override protected void onSuccess(JSONObject r) { outcome = "ok"; }
			@Override protected void onFailure(ApiResult r) { outcome = String.valueOf(r.mResultCode); }
		});
		assertEquals("ok", outcome);
		assertEquals(77L, body().getJSONArray("CO_PROFILE_ID_LIST").getJSONObject(0).getLong("CO_PROFILE_ID"));

		server.reply(12006, new JSONObject());
		run(new DestroyProfileConnectionRequest(77L) {
			@Override protected void onSuccess(JSONObject r) { outcome = "ok"; }
			@Override protected void onFailure(ApiResult r) { outcome = String.valueOf(r.mResultCode); }
		});
		assertEquals("12006", outcome);
	}

	@Test
	public void connectionRequestListsTheNumberAtLevelOne() throws Exception {
		server.reply(0, new JSONObject());
		run(new RequestProfileConnectionsRequest("01012345678") {
			@Override protected void onSuccess(JSONObject r) { outcome = "ok"; }
			@Override protected void onFailure(ApiResult r) { outcome = String.valueOf(r.mResultCode); }
		});
		assertEquals("ok", outcome);
		JSONObject entry = body().getJSONArray("MOBILE_PHONE_NUMBER_LIST").getJSONObject(0);
		assertEquals("01012345678", entry.getString("MOBILE_PHONE_NUMBER"));
		assertEquals(1, entry.getInt("CONNECTION_LEVEL"));
		assertEquals("Y", body().getString("COMMIT_YN"));
	}

	@Test
	public void recommendationsKeepOnlyLocalContactsNotAskedRecently() throws Exception {
		ProfileTestEnv.addContact("Asked Before", "01033334444");
		ProfileTestEnv.addContact("Ann", "01011112222");
		ProfileConnectionPendingRequests.putProfileConnectionPendingRequest("01033334444");
		server.reply(0, new JSONObject().put("PROFILE_LIST", new JSONArray()
				.put(new JSONObject().put("MOBILE_PHONE_NUMBER", "01011112222"))
				.put(new JSONObject().put("MOBILE_PHONE_NUMBER", "01033334444"))
				.put(new JSONObject().put("MOBILE_PHONE_NUMBER", "01099990000"))));
		final List<ContactData> shown = new ArrayList<ContactData>();
		run(new RecommendedProfileRelListRequest() {
			@Override public void onSuccess(List<ContactData> related) { shown.addAll(related); outcome = "ok"; }
			@Override protected void onFailure(ApiResult r) { outcome = String.valueOf(r.mResultCode); }
		});

		assertEquals("ok", outcome);
		assertEquals(30, body().getInt("SEARCH_COUNT"));
		assertEquals(1, shown.size());
		assertEquals("Ann", shown.get(0).getDisplayName(true));

		server.reply(0, new JSONObject().put("PROFILE_LIST", "not a list"));
		run(new RecommendedProfileRelListRequest() {
			@Override public void onSuccess(List<ContactData> related) { outcome = "ok"; }
			@Override protected void onFailure(ApiResult r) { outcome = String.valueOf(r.mResultCode); }
		});
		assertEquals("1", outcome);
	}

	@Test
	public void withoutNetworkNothingIsSentAndTheCodeIs99() {
		TestEnv.setNetwork(false);
		run(new AcceptProfileConnectionRequest("n-1", 1L, 1) {
			@Override protected void onSuccess(JSONObject r) { outcome = "ok"; }
			@Override protected void onFailure(ApiResult r) { outcome = String.valueOf(r.mResultCode); }
		});
		assertEquals("99", outcome);
		assertNull(server.lastRequest());
	}
}
