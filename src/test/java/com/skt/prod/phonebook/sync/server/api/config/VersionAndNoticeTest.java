/*
 * Checks two configuration requests, each driven straight through its reply handler. The version
 * check decides whether to raise the update popup from the reply's version and REQUIREMENT, and it
 * stores the latest version in AccountPreferences. The notice-id request passes a present
 * NOTICE_ID to its typed success callback and turns a reply without one into a failure.
 */
package com.skt.prod.phonebook.sync.server.api.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.testing.TestEnv;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The app version check (update popup) and the latest notice id. */
@RunWith(RobolectricTestRunner.class)
public class VersionAndNoticeTest {

	@Before
	public void setUp() {
		TestEnv.reset();
	}

	@Test
	public void aNewerRequiredVersionAsksForTheUpdate() throws Exception {
		AppVersionRequest request = new AppVersionRequest();
		assertEquals("PHONE_BOOK", request.makeBody().getString("APP_NAME"));

		// A version far above the installed one, with REQUIREMENT 0, sets isUpdatePopup.
		request.onSuccessInBackground(new JSONObject().put("LATEST_VERSION", "99.0.0").put("REQUIREMENT", 0).put("DESCRIPTION", "fixes"));
		assertTrue(request.isUpdatePopup);
		assertEquals("99.0.0", AccountPreferences.getInstance().getLatestVersion(null));

		AppVersionRequest optional = new AppVersionRequest();
		// The version is again newer, but REQUIREMENT 1 leaves isUpdatePopup false.
		optional.onSuccessInBackground(new JSONObject().put("LATEST_VERSION", "99.0.1").put("REQUIREMENT", 1));
		assertFalse(optional.isUpdatePopup);

		AppVersionRequest same = new AppVersionRequest();
		// With REQUIREMENT 0, a version that is not above the installed one raises no popup.
		same.onSuccessInBackground(new JSONObject().put("LATEST_VERSION", "0.0.1").put("REQUIREMENT", 0));
		assertFalse(same.isUpdatePopup);
	}

	@Test
	public void noticeIdIsHandedOnAndAMissingOneFails() throws Exception {
		final ArrayList<Object> got = new ArrayList<Object>();
		// The anonymous subclass records both callbacks into one list, so the order of success and
		// failure calls can be checked in a single assertion.
		LastNoticeIdRequest request = new LastNoticeIdRequest() {
			@Override
			public void onSuccessInBackground(long id) {
				got.add(id);
			}

			@Override
			protected void onFailureInBackground(ApiResult result) {
				got.add("failed " + result.mResultCode);
			}
		};
		request.onSuccessInBackground(new JSONObject().put("NOTICE_ID", 42));
		// An empty reply reaches onFailureInBackground with result code 1 instead of the long
		// callback.
		request.onSuccessInBackground(new JSONObject());
		// The list shows the id from the first reply, then the failure from the second reply.
		assertEquals("[42, failed 1]", got.toString());
	}
}
