/*
 * Checks the two membership calls by calling doInBackgroundPostExecute directly with a made-up
 * ApiResult and reply. A login reply carrying USER_ID is stored in AccountPreferences along with
 * the login id, the terms agreement and a flag for changing the repository. A reply without
 * USER_ID is reported as result code 1 and stores nothing. The line-login request stores the user
 * and login id, and it passes a failing result through unchanged.
 */
package com.skt.prod.phonebook.sync.server.api.membership;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.testing.TestEnv;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Membership login by ID and password, and the login info of the line. */
@RunWith(RobolectricTestRunner.class)
public class MembershipLoginTest {

	@Before
	public void setUp() {
		TestEnv.reset();
		TestEnv.signUp(); // line 3003
	}

	@Test
	public void loginSendsTheLineAndStoresTheReturnedUser() throws Exception {
		LoginToTheNamedApi login = new LoginToTheNamedApi("kim@mail.example", "secret");
		JSONObject body = login.makeBody();
		// The LINE_ID comes from the signed-up state, not from the constructor arguments.
		assertEquals(3003, body.getLong("LINE_ID"));
		assertEquals("kim@mail.example", body.getString("LOGIN_ID"));

		// The reply names a contact account other than the T account and agrees to terms type 0.
		JSONObject reply = new JSONObject().put("USER_ID", 7777).put("CONTACT_ACCOUNT_NAME", "kim@gmail.example:com.google")
				.put("SERVICE_TERMS_AGREEMENT_LIST", new JSONArray().put(new JSONObject().put("SERVICE_TERMS_TYPE", 0).put("AGREE_YN", "Y")));
		// A complete reply keeps result code 0.
		assertEquals(0, login.doInBackgroundPostExecute(new ApiResult(0, null), reply).mResultCode);
		assertEquals(7777, AccountPreferences.getInstance().getUserId());
		assertEquals("kim@mail.example", AccountPreferences.getInstance().getLoginId());
		// The "Y" for terms type 0 is stored as the search agreement value 1.
		assertEquals(1, AccountPreferences.getInstance().getSearchT114Agreement());
		// contacts kept in another account than the T account: the app offers to change the repository
		assertTrue(AccountPreferences.getInstance().isRepositoryChangePopupNecessary());

		// a reply without the user is not a login
		assertEquals(1, new LoginToTheNamedApi("x", "y").doInBackgroundPostExecute(new ApiResult(0, null), new JSONObject()).mResultCode);
		// The user id stored by the earlier login is left untouched by the rejected reply.
		assertEquals(7777, AccountPreferences.getInstance().getUserId());
	}

	@Test
	public void lineLoginInfoStoresUserAndLoginId() throws Exception {
		LoginInfoByLineIdApi info = new LoginInfoByLineIdApi();
		assertEquals(3003, info.makeBody().getLong("LINE_ID"));
		// A successful reply overwrites both the user id and the login id.
		info.doInBackgroundPostExecute(new ApiResult(0, null), new JSONObject().put("USER_ID", 8888).put("LOGIN_ID", "lee@mail.example"));
		assertEquals(8888, AccountPreferences.getInstance().getUserId());
		assertEquals("lee@mail.example", AccountPreferences.getInstance().getLoginId());

		// When the ApiResult already carries a failure code, that code comes back as it is, and
		// the null reply is not read.
		assertEquals(16000, info.doInBackgroundPostExecute(new ApiResult(16000, null), null).mResultCode);
	}
}
