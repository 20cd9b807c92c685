/*
 * Tests the profile-recommendation screen for an offline signed-up user who has two contacts.
 * setUp starts the screen from the intent its own invokeActivity records and waits for the first
 * load to end. recommend() then swaps in a fresh ProfileLoadTask and hands it a canned server
 * reply, so the list, the count title and the empty view can be checked against known numbers. The
 * connect tests tap the first row's connect button, then run ProfileConnectTask's success path
 * directly, because the offline request always fails.
 */
package com.skt.prod.phonebook.activity.setting;

import static com.skt.prod.phonebook.activity.search.SearchAreaFixture.addContact;
import static com.skt.prod.phonebook.activity.search.SearchAreaFixture.dialogTexts;
import static com.skt.prod.phonebook.activity.search.SearchAreaFixture.layout;
import static com.skt.prod.phonebook.testing.ShownViews.shownTexts;
import static com.skt.prod.phonebook.activity.search.SearchAreaFixture.tap;
import static com.skt.prod.phonebook.activity.search.SearchAreaFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.skt.prod.comm.lib.net.request.ServerReply;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.search.SearchAreaFixture;
import com.skt.prod.phonebook.database.profile.ProfileDao;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecommendProfileActivityTest {

	/**
	 * Rebuilt by setUp for every test; the tests read and replace its package-visible fields
	 * (loadTask, connectTask, connectTargetList, profileList) directly.
	 */
	private RecommendProfileActivity screen;

	@Before
	public void setUp() {
		SearchAreaFixture.signedUpUserOffline();
		// The two contact numbers, without dashes, are the first two numbers the tests recommend,
		// so those recommendations can be matched to names.
		addContact(11, "Hong Gildong", "010-1234-5678");
		addContact(12, "Kim Minsu", "010-9999-0000");
		// Set so that a connect tap is allowed; connectingNeedsMyOwnNameFirst clears it after the
		// list has loaded, so the flag counts at tap time.
		ProfileDao.setMyProfileNameFilled(true);
		// Opened as the contacts list header's recommendation opens it.
		Activity contacts = Robolectric.buildActivity(Activity.class).setup().get();
		// invokeActivity only records the intent on the launching activity's shadow;
		// getNextStartedActivity passes that same intent, extras included, to the built screen.
		RecommendProfileActivity.invokeActivity(contacts);
		screen = Robolectric.buildActivity(RecommendProfileActivity.class, shadowOf(contacts).getNextStartedActivity())
				.setup().visible().get();
		// Offline, the first load ends with loadTask null; recommend() relies on this before it
		// installs its own task.
		waitFor("recommendations", () -> screen.loadTask == null);
	}

	/** GetRecommendedProfileRelList answers with these numbers. */
	private void recommend(String... numbers) throws Exception {
		// Builds the PROFILE_LIST entries, with a comma only before entries after the first:
		// ("a","b") gives {MOBILE_PHONE_NUMBER:'a'},{MOBILE_PHONE_NUMBER:'b'}, and no numbers
		// gives an empty list.
		StringBuilder list = new StringBuilder();
		for (String n : numbers) {
			list.append(list.length() == 0 ? "" : ",").append("{MOBILE_PHONE_NUMBER:'").append(n).append("'}");
		}
		// The reply goes to a new task that is also stored in loadTask, the field the screen's own
		// load uses.
		screen.loadTask = new ProfileLoadTask(screen);
		ServerReply.deliver(screen.loadTask, new JSONObject("{PROFILE_LIST:[" + list + "]}"));
	}

	@Test
	public void offlineTheListShowsTheNetworkError() {
		// After the offline first load, the network error is shown instead of the empty view.
		assertEquals(View.VISIBLE, screen.networkErrorLayout.getVisibility());
		assertEquals(View.GONE, screen.emptyLayout.getVisibility());
	}

	@Test
	public void recommendedNumbersAreShownAsTheirContacts() throws Exception {
		recommend("01012345678", "01099990000", "01077778888");
		// Of the three numbers only two belong to contacts, so 01077778888 is dropped and the size
		// is 2.
		assertEquals(2, screen.profileList.size());
		// The 2 appears twice: once to pick the plural form and once as the number formatted into
		// it.
		assertEquals(screen.getResources().getQuantityString(R.plurals.setting_recommend_profile_list_count_title, 2, 2),
				screen.countText.getText().toString());
		// Layout creates the list rows, without which shownTexts would find no names.
		layout(screen.getWindow().getDecorView());
		List<String> texts = shownTexts(screen.findViewById(R.id.recommend_listview));
		assertTrue(texts.toString(), texts.contains("Hong Gildong"));
		assertTrue(texts.contains("Kim Minsu"));

		// An empty reply replaces the list and brings up the empty view.
		recommend();
		assertEquals(View.VISIBLE, screen.emptyLayout.getVisibility());
	}

	@Test
	public void connectingNeedsMyOwnNameFirst() throws Exception {
		recommend("01012345678");
		ProfileDao.setMyProfileNameFilled(false);
		layout(screen.getWindow().getDecorView());
		// findViewById returns the first connect button in the view tree, which is the only row's.
		tap(screen.findViewById(R.id.tv_connect_progile));
		assertTrue(dialogTexts().contains(screen.getString(R.string.profile_pop_empty_name)));
		// The name check stops the tap before any connect task is created.
		assertEquals(null, screen.connectTask);
	}

	@Test
	public void aConnectedProfileLeavesTheListAndTheCallerIsTold() throws Exception {
		recommend("01012345678", "01099990000");
		layout(screen.getWindow().getDecorView());
		tap(screen.findViewById(R.id.tv_connect_progile));
		// The tap put exactly one profile, the first row's, into the targets.
		assertEquals(1, screen.connectTargetList.size());
		waitFor("connect request", () -> screen.connectTask == null);
		// Offline the request fails: nothing leaves the list.
		assertEquals(2, screen.profileList.size());

		// The request went through: the contact leaves the list with a toast, and the screen
		// reports the change when it closes.
		screen.connectTargetList.clear();
		// Targets the first profile, Hong Gildong, as the tap would.
		screen.connectTargetList.add(screen.profileList.get(0));
		// onPostExecute(TRUE) is called directly to play a successful request, with a copy of the
		// targets so the task does not share the screen's list.
		new ProfileConnectTask(screen, new java.util.ArrayList<>(screen.connectTargetList)).onPostExecute(Boolean.TRUE);
		assertEquals(1, screen.profileList.size());
		assertEquals(screen.getString(R.string.profile_toast_connecting_massage, "Hong Gildong"), SearchAreaFixture.latestToast());
		screen.finish();
		// Because a profile was connected, the screen closes with RESULT_OK for its caller.
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
	}
}
