/*
 * Tests the T114 request classes on their own, with no screens: which fields each request body
 * carries and how replies are parsed into models, shared preferences and the BizcommCache.
 * ServerReply.body gives the JSON a request would send, or null when the request refuses to build
 * one, and ServerReply.deliver runs a JSON reply through the request's parsing and returns its
 * ApiResult. Several requests are made as anonymous subclasses with empty bodies. A result code of
 * 0 is a parsed reply and 100 a reply the parser rejects.
 */
package com.skt.prod.phonebook.activity.bizcomm2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.comm.lib.net.request.ServerReply;
import com.skt.prod.phonebook.activity.search.SearchAreaFixture;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.database.model.BizcommDetailModel;
import com.skt.prod.phonebook.database.model.BizcommModel;
import com.skt.prod.phonebook.database.model.BizcommModifiModel;
import com.skt.prod.phonebook.database.profile.BizcommCache;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Request bodies and reply parsing of the T114 (Bizcomm/POI) API classes. */
@RunWith(RobolectricTestRunner.class)
public class PoiApiTest {

	@Before
	public void setUp() {
		SearchAreaFixture.signedUpUserOffline();
	}

	/**
	 * Every search asks for "pizza" around 37.5 and 127.0 with START 40; only the sort, the chosen
	 * point, the method and the typed input change.
	 */
	private static PoiSearchRequest search(String sort, double latSet, double lngSet, SearchMethod method, String input) {
		return new PoiSearchRequest("pizza", 37.5, 127.0, latSet, lngSet, 20, 40, sort, true, method, input) {
		};
	}

	@Test
	public void searchBodyCarriesOnlyTheParametersThatApply() throws Exception {
		// The session id is read from AccountPreferences when the body is built, and a search
		// reply writes a new one back.
		AccountPreferences.getInstance().setWebSearchSessionId("sess-1");
		JSONObject plain = ServerReply.body(search(null, 0, 0, SearchMethod.HAND, "piz"));
		assertEquals("pizza", plain.getString("QUERY"));
		assertEquals(40, plain.getInt("START"));
		// A null sort and a zero chosen point leave SORT and the GEO_*_SET keys out entirely.
		assertFalse(plain.has("SORT"));
		assertFalse(plain.has("GEO_LATITUDE_SET"));
		assertEquals("H", plain.getString("SEARCH_METHOD"));
		// For a hand-typed search INPUT_QUERY is the query itself, "pizza"; for autocomplete it is
		// the typed text "piz".
		assertEquals("pizza", plain.getString("INPUT_QUERY"));
		assertEquals("sess-1", plain.getString("SESSION_ID"));
		assertEquals(SearchAreaFixture.DEVICE_NUMBER, plain.getString("MOBILE_PHONE_NUMBER"));

		JSONObject picked = ServerReply.body(search("S", 35.1, 129.0, SearchMethod.AUTO_COMPLETE, "piz"));
		assertEquals("S", picked.getString("SORT"));
		assertEquals(35.1, picked.getDouble("GEO_LATITUDE_SET"), 0);
		assertEquals("piz", picked.getString("INPUT_QUERY"));
	}

	@Test
	public void searchReplyListsTopEntriesFirstAndAFaultyEntryFailsTheReply() throws Exception {
		PoiSearchRequest request = search(null, 0, 0, SearchMethod.HAND, null);
		// One TOP_POS_LIST entry and one SEARCH_LIST entry give two results, with the top entry
		// first and flagged TOP_TYPE.
		ApiResult ok = ServerReply.deliver(request, new JSONObject("{QUERY_KEY:'qk',TOP_POS_LIST:[{YP_ID:1,NAME:'Pizza Top',DISTANCE:null}],"
				+ "SEARCH_LIST:[{YP_ID:2,NAME:'Pizza Two',ADDR:'a',HOUSE_NUMBER:'1',ETC_ADDR:'',CATEGORY_NAME:'c',NORM_PHONE_NUMBER:'021',"
				+ "VISUAL_CALL_YN:'y',DISTANCE:90}],NUM_FOUND:41,SORT:'S',NEXT_START:2,SESSION_ID:'sess-2',LOG_PARAM:'lp',"
				+ "RESULT_LIST:[{TYPE:'AD',VIEW_URL:'http://ad.example/1',AUTH_YN:'Y'}]}"));
		assertEquals(0, ok.mResultCode);
		assertEquals(2, request.getResult().size());
		assertEquals(1, request.getTopPosListCount());
		assertEquals(BizcommModel.TOP_TYPE, request.getResult().get(0).getType());
		// A null DISTANCE is read as -1.
		assertEquals(-1, request.getResult().get(0).getDistance());
		// QUERY_KEY is given at the top of the reply and copied onto each entry.
		assertEquals("qk", request.getResult().get(1).getQueryKey());
		// VISUAL_CALL_YN matches case-insensitively: lower-case y still reads as true.
		assertTrue(request.getResult().get(1).isVisualCall());
		assertEquals(41, request.getFoundedResultCount());
		// SORT 'S' makes isResultSortPoint true.
		assertTrue(request.isResultSortPoint());
		assertEquals(2, request.getNextStartIndex());
		assertEquals("sess-2", AccountPreferences.getInstance().getWebSearchSessionId());
		assertEquals(1, request.getContentsADList().size());
		assertTrue(request.getContentsADList().get(0).getIsAuth());

		// A search entry without its address fails the whole reply.
		ApiResult broken = ServerReply.deliver(search(null, 0, 0, SearchMethod.HAND, null), new JSONObject(
				"{QUERY_KEY:'qk',TOP_POS_LIST:[],SEARCH_LIST:[{YP_ID:2,NAME:'x'}],NUM_FOUND:1,SORT:'D',NEXT_START:1}"));
		// The search entry has no ADDR and other fields, so the whole reply fails with 100 rather
		// than dropping that entry.
		assertEquals(100, broken.mResultCode);
	}

	@Test
	public void detailIsAskedByIdOrByNormalisedNumberAndItsReplyIsCached() throws Exception {
		JSONObject byId = ServerReply.body(new BizcommDetailRequest(777L, "qk", "sess") {
		});
		// A lookup by id sends YP_ID and QUERY_KEY and no PHONE_NUMBER.
		assertEquals(777L, byId.getLong("YP_ID"));
		assertFalse(byId.has("PHONE_NUMBER"));
		assertEquals("qk", byId.getString("QUERY_KEY"));
		JSONObject byNumber = ServerReply.body(new BizcommDetailRequest("02-1234-5678"));
		// A lookup by number strips the dashes, so 02-1234-5678 is sent as 0212345678.
		assertEquals("0212345678", byNumber.getString("PHONE_NUMBER"));
		// A blank number gives no body at all.
		assertNull(ServerReply.body(new BizcommDetailRequest(" ")));

		BizcommDetailRequest lookup = new BizcommDetailRequest("02-1234-5678");
		ServerReply.deliver(lookup, new JSONObject("{YP_ID:777,NAME:'Seoul Pizza',IMG_URL:'http://img.example/',PROFILE_IMG_KEY:'k1',"
				+ "PHONE_NUMBER_LIST:[{PHONE_NUMBER:'0299998888'}],STATUS:1}"));
		BizcommDetailModel detail = lookup.getResult();
		// The detail keeps the number that was asked for and not the first of PHONE_NUMBER_LIST.
		assertEquals("0212345678", detail.getPhoneNumber()); // the number asked for, not the list's
		assertEquals("http://img.example/k1", detail.getProfilePhotoUrl());
		assertEquals(1, detail.getStatus());
		// A parsed detail is also written to BizcommCache under its YP_ID.
		assertEquals("Seoul Pizza", BizcommCache.getInstance().getBizcommsByBizcommId(777L).get(0).getName());

		ApiResult noName = ServerReply.deliver(new BizcommDetailRequest(778L, null, null), new JSONObject("{YP_ID:778}"));
		// A detail reply without NAME fails with 100.
		assertEquals(100, noName.mResultCode);
	}

	/**
	 * A complete report model; each test clears one field to see which ones the body needs.
	 */
	private static BizcommModifiModel report() {
		BizcommModifiModel model = new BizcommModifiModel();
		model.setBizcommId(777L);
		model.setName("Seoul Pizza");
		model.setPhoneNumber("0212345678");
		model.setReporterPhoneNumber("01012340000");
		model.setReporterUserId(55L);
		model.setReferer("Phonebook-Register-Profile");
		model.setFeedbackYN("Y");
		model.setSimplePhoneNumberCheckYN("Y");
		model.setReporterComment("closed");
		return model;
	}

	@Test
	public void registerBodyNeedsTheWholeReporterChain() throws Exception {
		BizcommModifiModel model = report();
		model.setAuthCode("123456");
		model.setSMSCheckToken("tok");
		JSONObject body = ServerReply.body(new PoiRegisterRequest(model) {
		});
		assertEquals("Seoul Pizza", body.getString("POI_NAME"));
		assertEquals("tok", body.getString("SMS_CHECK_TOKEN"));
		// PARKING_INFO is sent as an empty object when the model has none.
		assertEquals("{}", body.getJSONObject("PARKING_INFO").toString());
		assertEquals(1, body.getInt("REPORTER_SERVICE_TYPE"));

		// An empty reporter number or a reporter user id of 0 makes the register request build no
		// body.
		model.setReporterPhoneNumber("");
		assertNull(ServerReply.body(new PoiRegisterRequest(model) {
		}));
		BizcommModifiModel anonymous = report();
		anonymous.setReporterUserId(0);
		assertNull(ServerReply.body(new PoiRegisterRequest(anonymous) {
		}));
	}

	@Test
	public void simpleEditSendsCheckFlagsAndFullEditSendsTheFields() throws Exception {
		PoiModificationRequest simple = new PoiModificationRequest(report(), true) {
		};
		// The simple flag picks both the API name and the body shape.
		assertEquals("RequestPoiModificationSimple", simple.getRequestApi());
		JSONObject flags = ServerReply.body(simple);
		// A simple request sends only Y/N flags under SIMPLE_REPORT_AREA and leaves out the
		// business fields.
		assertEquals("Y", flags.getJSONObject("SIMPLE_REPORT_AREA").getString("PHONE_NUMBER_YN"));
		assertFalse(flags.has("POI_NAME"));

		PoiModificationRequest full = new PoiModificationRequest(report(), false) {
		};
		assertEquals("RequestPoiModification", full.getRequestApi());
		JSONObject fields = ServerReply.body(full);
		assertEquals("Seoul Pizza", fields.getString("POI_NAME"));
		assertFalse(fields.has("SIMPLE_REPORT_AREA"));

		BizcommModifiModel unnamed = report();
		unnamed.setName(" ");
		// A full request with a blank name builds no body.
		assertNull(ServerReply.body(new PoiModificationRequest(unnamed, false) {
		}));
		BizcommModifiModel noId = report();
		noId.setBizcommId(0);
		// A request with id 0 builds no body, simple or not.
		assertNull(ServerReply.body(new PoiModificationRequest(noId, true) {
		}));
	}

	@Test
	public void areaReplyKeepsWhatParsesAndTheSession() throws Exception {
		LocationSearchRequest request = new LocationSearchRequest("gangnam");
		ServerReply.deliver(request, new JSONObject("{NUM_FOUND:3,SESSION_ID:'sess-3',AREA_LIST:[{AREA_ID:1,NAME:'Gangnam-gu',"
				+ "GEO_LATITUDE:37.49,GEO_LONGITUDE:127.02},'bad',{AREA_ID:2,NAME:'Gangnam station'}]}"));
		// Of three AREA_LIST entries, the string 'bad' is skipped and the entry without
		// coordinates is kept, giving 2; NUM_FOUND does not set the count.
		assertEquals(2, request.getLocationResult().size());
		assertEquals("Gangnam-gu", request.getLocationResult().get(0).getLastLocationName());
		assertEquals("sess-3", AccountPreferences.getInstance().getWebSearchSessionId());
	}
}
