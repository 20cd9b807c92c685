/*
 * Tests the membership request classes by subclassing them the way their callers do. Each subclass
 * records its outcome into the shared results list: a parsed payload, a marker or a failure code.
 * RegistTestSupport.reply answers a request with the given code and JSON body and returns the JSON
 * the request sent. Each reply adds one entry, and the tests take entries back with remove(0) in
 * order. They also check what the requests leave in AccountPreferences and
 * MultiDeviceCountManager.
 */
package com.skt.prod.phonebook.activity.membership;

import static com.skt.prod.phonebook.activity.RegistTestSupport.reply;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.telephony.TelephonyManager;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.phonebook.account.TAccountHelper;
import com.skt.prod.phonebook.activity.RegistTestSupport;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.business.event.MultiDeviceCountManager;
import com.skt.prod.phonebook.common.AuthType2;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The membership requests other parts of the app use, as their callers subclass them. */
@RunWith(RobolectricTestRunner.class)
public class MembershipApiTest {

	/**
	 * Holds SetupInfo objects, boxed result codes, "ok" markers and Booleans, in the order the
	 * callbacks fire.
	 */
	private final List<Object> results = new ArrayList<Object>();

	@Before
	public void setUp() {
		RegistTestSupport.prepare();
	}

	private Setup setup() {
		return new Setup() {
			@Override
			protected void onSuccess(SetupInfo info) {
				results.add(info);
			}

			@Override
			protected void onFailure(ApiResult result) {
				// mResultCode is boxed here, so assertEquals(111, results.remove(0)) compares two
				// Integers.
				results.add(result.mResultCode);
			}
		};
	}

	@Test
	public void setupNeedsTheNumberAndImsiAndTellsOwnCarrierLinesFromOthers() throws Exception {
		// Only the line number is set at first; the subscriber id (IMSI) stays empty.
		TelephonyManager tm = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
		shadowOf(tm).setLine1Number("01012345678");
		setup().execute();
		RegistTestSupport.idle();
		// No IMSI: nothing is sent.
		assertEquals(111, results.remove(0));

		shadowOf(tm).setSubscriberId("450050123456789");
		// SETUP_TYPE 3 with GROUP_COUNT 2 succeeds. The absent CONTACT_COUNT reads as -1, and this
		// type leaves isSktUser false.
		JSONObject sent = reply(setup(), 0, new JSONObject().put("SETUP_TYPE", 3).put("GROUP_COUNT", 2));
		assertEquals("01012345678", sent.getString("MOBILE_PHONE_NUMBER"));
		assertEquals("450050123456789", sent.getString("IMSI"));
		SetupInfo info = (SetupInfo) results.remove(0);
		assertEquals(3, info.getSetupType());
		assertEquals(2, info.getGroupCount());
		assertEquals(-1, info.getContactCount());
		assertFalse(info.isLoginNeeded());
		assertFalse(AccountPreferences.getInstance().isSktUser());

		// Type 2 with NAMED_YN "Y" and a LOGIN_ID means a login is needed, with the id offered as
		// the hint. DORMANT_YN "Y" marks the user dormant, and this type sets isSktUser true.
		reply(setup(), 0, new JSONObject().put("SETUP_TYPE", 2).put("NAMED_YN", "Y").put("LOGIN_ID", "u@mail.example")
				.put("CONTINUE_MODE", 1).put("DORMANT_YN", "Y"));
		info = (SetupInfo) results.remove(0);
		assertTrue(info.isLoginNeeded());
		assertEquals("u@mail.example", info.getLoginIdHint());
		assertTrue(info.isDormantUser());
		assertTrue(AccountPreferences.getInstance().isSktUser());

		// A body without SETUP_TYPE ends in onFailure with code 1, not in onSuccess.
		reply(setup(), 0, new JSONObject().put("GROUP_COUNT", 2));
		assertEquals(1, results.remove(0));
	}

	private ContinueLineApi continueLine() {
		return new ContinueLineApi() {
			@Override
			protected void onFailure(ApiResult result) {
				results.add(result.mResultCode);
			}

			@Override
			protected void onSuccess(JSONObject body) {
				results.add("ok");
			}
		};
	}

	private static JSONObject line() throws Exception {
		// A complete continue-line answer. CONTACT_ACCOUNT_NAME is the app's own account written
		// as "name:type", so by default no repository-change popup is needed.
		return new JSONObject().put("USER_ID", 11).put("LINE_ID", 12).put("PROFILE_ID", 13).put("DEVICE_ID", 14)
				.put("AUTH_ID", 15).put("AUTH_PASSWORD", "serverpw").put("LOGIN_ID", "").put("OAUTH_TYPE", 0)
				.put("OAUTH_ID", "").put("CONTACT_ACCOUNT_NAME", TAccountHelper.getTAccount().name + ":" + TAccountHelper.getTAccount().type);
	}

	@Test
	public void continueLineReattachesTheAccountItReports() throws Exception {
		// A non-empty LOGIN_ID makes the auth type EMAIL. The agreement entry of type 0 with "Y"
		// is stored as search agreement 1.
		reply(continueLine(), 0, line().put("LOGIN_ID", "u@mail.example").put("SERVICE_TERMS_AGREEMENT_LIST",
				new JSONArray().put(new JSONObject().put("SERVICE_TERMS_TYPE", 0).put("AGREE_YN", "Y"))));
		assertEquals("ok", results.remove(0));
		assertEquals(11, AccountPreferences.getInstance().getUserId());
		assertEquals(AuthType2.EMAIL, AccountPreferences.getInstance().getAuthType());
		assertEquals(1, AccountPreferences.getInstance().getSearchT114Agreement());
		assertFalse(AccountPreferences.getInstance().isRepositoryChangePopupNecessary());

		// OAUTH_TYPE picks KAKAO. An account name other than the app's own account makes the
		// repository-change popup necessary.
		reply(continueLine(), 0, line().put("OAUTH_ID", "kid").put("OAUTH_TYPE", AuthType2.KAKAO.getValue())
				.put("CONTACT_ACCOUNT_NAME", "me@gmail.example:com.google"));
		assertEquals(AuthType2.KAKAO, AccountPreferences.getInstance().getAuthType());
		assertTrue(AccountPreferences.getInstance().isRepositoryChangePopupNecessary());

		// With neither a login id nor an OAuth id, the auth type falls back to ANONYMOUS.
		reply(continueLine(), 0, line());
		assertEquals(AuthType2.ANONYMOUS, AccountPreferences.getInstance().getAuthType());

		// The two replies above each added an "ok" that was never removed; without this clear,
		// remove(0) would read "ok" instead of the failure code.
		results.clear();
		// An empty AUTH_PASSWORD is rejected with code 1.
		reply(continueLine(), 0, line().put("AUTH_PASSWORD", ""));
		assertEquals(1, results.remove(0));
	}

	@Test
	public void searchServiceTermsAreReadAndAgreed() throws Exception {
		// The first argument, 5, is later sent as USER_ID. The fourth, 7, is later sent as LINE_ID
		// by GetLoginInfoByLineId.
		AccountPreferences.getInstance().setAccountInfo(5L, 6L, "pw", 7L, 8L, 9L, "", null, null);
		GetServiceTerms get = new GetServiceTerms(0) {
			@Override
			public void onSuccess(boolean agreed) {
				results.add(agreed);
			}
		};
		// GetServiceTerms(0) sends SERVICE_TERMS_TYPE 0. "N" is reported as false and stored as
		// agreement 0.
		JSONObject sent = reply(get, 0, new JSONObject().put("AGREE_YN", "N"));
		assertEquals(0, sent.getLong("SERVICE_TERMS_TYPE"));
		assertEquals(false, results.remove(0));
		assertEquals(0, AccountPreferences.getInstance().getSearchT114Agreement());

		// SetServiceTerms sends "Y" with the stored user id 5 and records agreement 1 once the
		// call succeeds.
		sent = reply(new SetServiceTerms(), 0, new JSONObject());
		assertEquals("Y", sent.getString("AGREE_YN"));
		assertEquals(5, sent.getLong("USER_ID"));
		assertEquals(1, AccountPreferences.getInstance().getSearchT114Agreement());
	}

	private MembershipLineListRequest lineList() {
		return new MembershipLineListRequest(true, 5, "GetUserDeviceListWithAuth") {
			@Override
			public void onSuccess() {
				results.add("ok");
			}

			@Override
			protected void onFailure(ApiResult result) {
				results.add(result.mResultCode);
			}
		};
	}

	@Test
	public void lineListCountsTheDevicesOfANamedAccount() throws Exception {
		AccountPreferences.getInstance().setAccountInfo(5L, 6L, "pw", 7L, 8L, 9L, "", null, null);
		// With an empty login id, the request fails with 110 and the device count is left at 1.
		reply(lineList(), 0, new JSONObject());
		assertEquals(110, results.remove(0));
		assertEquals(1, MultiDeviceCountManager.getCount());

		// Once a login id is set, the count is the sum of the devices over all lines. The same
		// device object listed twice still counts twice, so 2 + 1 = 3.
		AccountPreferences.getInstance().setLoginId("u@mail.example");
		JSONObject device = new JSONObject().put("DEVICE_ID", 91).put("DEVICE_NAME", "Phone");
		JSONObject line = new JSONObject().put("MOBILE_PHONE_NUMBER", "01012345678").put("ACTIVE_YN", "Y")
				.put("EXISTED_ACTIVE_PROFILE_CONNECTION_YN", "N").put("DEVICE_LIST", new JSONArray().put(device).put(device));
		// Copying through toString lets the new DEVICE_LIST replace the list in the copy without
		// touching line.
		JSONObject other = new JSONObject(line.toString()).put("DEVICE_LIST", new JSONArray().put(device));
		reply(lineList(), 0, new JSONObject().put("LINE_LIST", new JSONArray().put(line).put(other)));
		assertEquals("ok", results.remove(0));
		assertEquals(3, MultiDeviceCountManager.getCount());

		// An ACTIVE_YN that is neither "Y" nor "N" fails the whole reply with code 1.
		reply(lineList(), 0, new JSONObject().put("LINE_LIST", new JSONArray().put(new JSONObject(line.toString()).put("ACTIVE_YN", "?"))));
		assertEquals(1, results.remove(0));
	}

	@Test
	public void loginInfoOfTheLineIsStored() throws Exception {
		AccountPreferences.getInstance().setAccountInfo(5L, 6L, "pw", 7L, 8L, 9L, "", null, null);
		JSONObject sent = reply(new GetLoginInfoByLineId() {
		}, 0, new JSONObject().put("USER_ID", 21).put("LOGIN_ID", "u@mail.example"));
		// The request uses the stored line id 7. The USER_ID 21 it gets back replaces the stored
		// 5.
		assertEquals(7, sent.getLong("LINE_ID"));
		assertEquals(21, AccountPreferences.getInstance().getUserId());
		assertEquals("u@mail.example", AccountPreferences.getInstance().getLoginId());
	}
}
