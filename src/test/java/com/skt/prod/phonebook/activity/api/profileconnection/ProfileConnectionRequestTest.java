/*
 * Drives profile-connection requests and screens across two simulated members' devices through the
 * test backend. Each request is an anonymous subclass whose callbacks store either "ok" or the
 * numeric failure code in `outcome`, and `run` blocks until one of them has fired. The end-to-end
 * test installs the asking device, sends the request from a contact's detail screen, and switches
 * to the asked device to accept it from the notification list. It then resumes the first device
 * and syncs. Other tests check which repeated-operation result codes the requests treat as
 * success, the code reported without network, and the recommendation list.
 */
package com.skt.prod.phonebook.activity.api.profileconnection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.skt.prod.comm.lib.net.request.ApiAsyncTask;
import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.SignedInFixture;
import com.skt.prod.phonebook.activity.notification.NotificationListActivity;
import com.skt.prod.phonebook.activity.profile.ProfileConnectActivity;
import com.skt.prod.phonebook.activity.profile.ProfileDetailActivity;
import com.skt.prod.phonebook.activity.profile.ProfileTestEnv;
import com.skt.prod.phonebook.activity.setting.RecommendProfileActivity;
import com.skt.prod.phonebook.database.profile.ProfileConnectionPendingRequests;
import com.skt.prod.phonebook.database.profile.ProfileQueries;
import com.skt.prod.phonebook.testing.FakeContactsProvider;
import com.skt.prod.phonebook.testing.TestEnv;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.Accounts;

/** Asking a member for a profile connection and the member's acceptance, through the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProfileConnectionRequestTest {

	/** "ok", or the failure code the request reported. */
	private String outcome;

	private void run(ApiAsyncTask request) {
		// Cleared first so that the wait below ends only on this request's callback and not on a
		// value left by the previous one.
		outcome = null;
		request.execute();
		TestEnv.await(() -> outcome != null);
	}

	/** The laid-out row of the list that shows the text, or null. */
	private static View rowShowing(ListView list, String text) {
		// The list is laid out before its children are read, because `getChildCount` only counts
		// rows that have been laid out; without it a loaded list could still report no rows.
		SignedInFixture.layOut(list);
		for (int i = 0; i < list.getChildCount(); i++) {
			if (ProfileTestEnv.shownText(list.getChildAt(i)).contains(text)) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	@Test
	public void aRequestFromTheContactIsAcceptedFromTheNotificationList() throws Exception {
		Accounts.Device asker = TestEnv.member("Kim Minsu", "01011112222");
		Accounts.Device asked = TestEnv.member("Park Jiwoo", "01033334444");
		// Installs the asker's device; its contacts provider is kept so that this install can be
		// resumed after the other device has been used.
		FakeContactsProvider askerContacts = TestEnv.install(asker);
		long park = ProfileTestEnv.addContact("Park Jiwoo", "01033334444");
		// Syncing lets the app learn that the new contact is a member, which the detail screen's
		// connect option depends on.
		TestEnv.serverSync();
		Intent open = new Intent(RuntimeEnvironment.getApplication(), ProfileDetailActivity.class).putExtra("ID", park);
		ProfileDetailActivity detail = Robolectric.buildActivity(ProfileDetailActivity.class, open).setup().get();
		ProfileTestEnv.settle();
		ProfileTestEnv.click(detail.findViewById(R.id.ll_right));
		// Opens the detail screen's more menu and chooses the connect entry; the activity started
		// next is the connect screen.
		ProfileTestEnv.chooseFromList(ShadowDialog.getLatestDialog(), detail.getString(R.string.profile_more_connect_profile));
		ProfileConnectActivity connect = Robolectric.buildActivity(ProfileConnectActivity.class,
				shadowOf(detail).getNextStartedActivity()).setup().get();
		ProfileTestEnv.settle();
		ProfileTestEnv.confirmDialog();
		// The connect screen finishes once the confirmed request has completed, so waiting for
		// that means the backend now holds the request.
		TestEnv.await(connect::isFinishing);
		// Snapshots the asker's install before switching devices; `resume` below restores it.
		TestEnv.Installed askerInstall = new TestEnv.Installed(askerContacts);

		TestEnv.install(asked);
		NotificationListActivity notifications = Robolectric.buildActivity(NotificationListActivity.class).setup().visible().get();
		ListView list = (ListView) notifications.findViewById(R.id.notification_list);
		// The notification list loads asynchronously, so the test polls until a row showing the
		// asker's name exists.
		TestEnv.await(() -> rowShowing(list, "Kim Minsu") != null);
		ProfileTestEnv.click(rowShowing(list, "Kim Minsu").findViewById(R.id.btn_ok_noti));
		Dialog level = ShadowDialog.getLatestDialog();
		// In the level dialog the test selects the `item_all` option and presses the negative
		// button. The acceptance is then seen through the asker's profile appearing in the local
		// profile table.
		ProfileTestEnv.click(level.findViewById(R.id.item_all));
		ProfileTestEnv.click(level.findViewById(R.id.llBtnNegative));
		TestEnv.await(() -> ProfileQueries.getProfileInfo("01011112222") != null);
		assertEquals("Kim Minsu", ProfileQueries.getProfileInfo("01011112222").getName());

		// Back on the asker's device, one sync is enough to store the asked member's profile
		// locally.
		askerInstall.resume();
		TestEnv.serverSync();
		assertEquals("Park Jiwoo", ProfileQueries.getProfileInfo("01033334444").getName());
	}

	@Test
	public void alreadyDoneCodesCountAsSuccessButNotOthers() {
		Accounts.Device asker = TestEnv.member("Lee Jun", "01055556666");
		Accounts.Device asked = TestEnv.member("Han Seo", "01077778888");
		TestEnv.install(asker);
		run(new RequestProfileConnectionsRequest("01077778888") {
			@Override protected void onSuccess(JSONObject r) { outcome = "ok"; }
			@Override protected void onFailure(ApiResult r) { outcome = String.valueOf(r.mResultCode); }
		});
		assertEquals("ok", outcome);

		TestEnv.install(asked);
		long askerProfile = asker.line.profileId;
		// Accepting twice makes the second call return 12005, which the request maps to
		// `onSuccess`; the loop checks both calls report "ok".
		for (int i = 0; i < 2; i++) {
			run(new AcceptProfileConnectionRequest("", askerProfile, 2) {
				@Override protected void onSuccess(JSONObject r) { outcome = "ok"; }
				@Override protected void onFailure(ApiResult r) { outcome = String.valueOf(r.mResultCode); }
			});
			assertEquals("accepted again (12005) counts as done", "ok", outcome);
		}
		// Level 2 is the level the acceptance just set, so the backend answers 12006, which also
		// counts as success.
		run(new ChangeProfileConnectionLevelRequest(askerProfile, 2) {
			@Override protected void onSuccess(JSONObject r) { outcome = "ok"; }
			@Override protected void onFailure(ApiResult r) { outcome = String.valueOf(r.mResultCode); }
		});
		assertEquals("the same level (12006) counts as done", "ok", outcome);
		// The second destroy gets 10013 from the backend and still reports "ok".
		for (int i = 0; i < 2; i++) {
			run(new DestroyProfileConnectionRequest(askerProfile) {
				@Override protected void onSuccess(JSONObject r) { outcome = "ok"; }
				@Override protected void onFailure(ApiResult r) { outcome = String.valueOf(r.mResultCode); }
			});
			assertEquals("ended again (10013) counts as done", "ok", outcome);
		}
		// After the connection has ended, a level change gets the same 10013, but this request
		// reports it as a failure. Only the destroy request treats that code as done.
		run(new ChangeProfileConnectionLevelRequest(askerProfile, 1) {
			@Override protected void onSuccess(JSONObject r) { outcome = "ok"; }
			@Override protected void onFailure(ApiResult r) { outcome = String.valueOf(r.mResultCode); }
		});
		assertEquals("10013", outcome);
	}

	@Test
	public void withoutNetworkTheCodeIs99() {
		TestEnv.install(TestEnv.member("Choi Dana", "01099990000"));
		// With network off the request ends in `onFailure` with code 99.
		TestEnv.setNetwork(false);
		run(new AcceptProfileConnectionRequest("", 1L, 1) {
			@Override protected void onSuccess(JSONObject r) { outcome = "ok"; }
			@Override protected void onFailure(ApiResult r) { outcome = String.valueOf(r.mResultCode); }
		});
		assertEquals("99", outcome);
	}

	@Test
	public void membersAmongTheContactsAreRecommendedUnlessAskedToday() throws Exception {
		// Of the three contacts, two are members and one is not. A pending connection request is
		// recorded for one of the members, so only the other member should be recommended.
		TestEnv.member("Park Jiwoo", "01034340000");
		TestEnv.member("Choi Dana", "01056560000");
		TestEnv.install(TestEnv.member("Kim Minsu", "01012120000"));
		ProfileTestEnv.addContact("Park Jiwoo", "01034340000");
		ProfileTestEnv.addContact("Choi Dana", "01056560000");
		ProfileTestEnv.addContact("Han Seo", "01078780000");
		TestEnv.serverSync();
		ProfileConnectionPendingRequests.putProfileConnectionPendingRequest("01056560000");

		// A bare activity serves as the caller so that the intent `invokeActivity` starts can be
		// captured and then used to build the real screen.
		Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
		RecommendProfileActivity.invokeActivity(settings);
		RecommendProfileActivity screen = Robolectric.buildActivity(RecommendProfileActivity.class,
				shadowOf(settings).getNextStartedActivity()).setup().visible().get();
		// The list fills asynchronously; the wait ends once it is shown and its laid-out rows
		// carry some text.
		TestEnv.await(() -> screen.findViewById(R.id.recommend_listview).isShown()
				&& ProfileTestEnv.shownText(SignedInFixture.layOut((ListView) screen.findViewById(R.id.recommend_listview))).length() > 0);
		String shown = ProfileTestEnv.shownText(screen.findViewById(R.id.recommend_listview));
		assertTrue(shown, shown.contains("Park Jiwoo"));
		assertFalse(shown, shown.contains("Choi Dana") || shown.contains("Han Seo"));
	}
}
