/*
 * Checks that a business-detail request for two numbers builds a body listing both, and that its
 * reply handler stores only the entry whose RET_CODE is 0 in the singleton BizcommCache. The
 * failed number is still recorded as already asked.
 */
package com.skt.prod.phonebook.sync.server.api.bizcomm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.skt.prod.phonebook.database.model.BizcommModel;
import com.skt.prod.phonebook.database.profile.BizcommCache;
import com.skt.prod.phonebook.testing.TestEnv;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/** Business directory details looked up for numbers and kept in the bizcomm cache. */
@RunWith(RobolectricTestRunner.class)
public class BizcommDetailRequestTest {

	@Before
	public void setUp() {
		TestEnv.reset();
		// The cache is a singleton that outlives each test, so entries stored by a previous test
		// would otherwise satisfy the lookups below.
		BizcommCache.getInstance().clearCache();
	}

	@Test
	public void detailsAreCachedWithTheirPhotoUrl() throws Exception {
		BizcommDetailRequest request = new BizcommDetailRequest(new ArrayList<String>(Arrays.asList("0215880000", "0299990000")));
		assertEquals(2, request.makeBody().getJSONArray("PHONE_NUMBER_LIST").length());

		// The reply has one entry with RET_CODE 0 and full DATA, and one with a nonzero RET_CODE
		// and no DATA at all.
		request.onSuccessInBackground(new JSONObject().put("PHONE_NUMBER_LIST", new JSONArray()
				.put(new JSONObject().put("RET_CODE", 0).put("PHONE_NUMBER", "0215880000").put("DATA", new JSONObject()
						.put("YP_ID", 123).put("NAME", "City Pizza").put("ADDR", "1 Main St").put("CATEGORY_NAME", "Pizza")
						.put("IMG_URL", "http://img.example/p/").put("PROFILE_IMG_KEY", "k1")))
				.put(new JSONObject().put("RET_CODE", 9001).put("PHONE_NUMBER", "0299990000"))));
		assertTrue(request.isRequestSuccess());
		assertTrue(request.isDbUpdated());

		// The entry was stored under 0215880000 but is found by its dashed form, so lookups by
		// number do not depend on the dashes.
		BizcommModel pizza = BizcommCache.getInstance().getBizcommByPhoneNumber("02-1588-0000", false);
		assertEquals("City Pizza", pizza.getName());
		// The photo address is IMG_URL with PROFILE_IMG_KEY appended directly: the image base plus
		// "k1".
		assertEquals("http://img.example/p/k1", pizza.getProfilePhotoUrl());
		// The YP_ID 123 also indexes the entry, and exactly one number maps to it.
		assertEquals(1, BizcommCache.getInstance().getBizcommsByBizcommId(123).size());
		// The number whose entry failed counts as requested from the server, yet it has no cached
		// entry.
		assertTrue(BizcommCache.getInstance().hasBizcommInfoRequestedToServer("0299990000"));
		assertNull(BizcommCache.getInstance().getBizcommByPhoneNumber("0299990000"));
	}
}
