/*
 * Drives SearchActivity through Robolectric with a signed-up offline user and two cached contacts,
 * checking the instant list, the result list, the search log, and the business and
 * company-directory paths. Each test opens a fresh activity and types into searchInput, pressing
 * the search button for result searches. It then polls with waitFor until the fragment's
 * searchTask is cleared or rows exist, and lays the window out so list rows become views that
 * shownTexts can read. Server answers are fed in with ServerReply.deliver on hand-built tasks, and
 * the Exchange tests run a local ActiveSync server for the directory.
 */
package com.skt.prod.phonebook.activity.search;

import static com.skt.prod.phonebook.activity.search.SearchAreaFixture.addContact;
import static com.skt.prod.phonebook.activity.search.SearchAreaFixture.layout;
import static com.skt.prod.phonebook.testing.ShownViews.shownTexts;
import static com.skt.prod.phonebook.activity.search.SearchAreaFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import java.util.List;

import com.skt.prod.comm.lib.net.request.ServerReply;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.setting.ExchangeServerActivity;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.activity.bizcomm.BizcommReportNumberCheckActivity;
import com.skt.prod.phonebook.activity.bizcomm2.SearchMethod;
import com.skt.prod.phonebook.database.ContactCache;
import com.skt.prod.phonebook.database.profile.SearchLogDao;
import com.skt.prod.phonebook.testing.ShownViews;
import com.skt.prod.phonebook.testing.TestEnv;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.exchange.ActiveSync;

/**
 * The shadow is needed for every test here, because the result search waits on its sub-searches
 * from a background thread.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealSleepSystemClock.class)
public class SearchActivityTest {

	private Application app;

	/**
	 * Every test starts from a reset device holding contacts 11 and 12, so the keywords Hong and
	 * Kim each match exactly one contact.
	 */
	@Before
	public void setUp() {
		app = SearchAreaFixture.signedUpUserOffline();
		addContact(11, "Hong Gildong", "010-1234-5678");
		addContact(12, "Kim Minsu", "010-9999-0000");
	}

	/**
	 * setup() runs the lifecycle through resume, and visible() attaches the window, which the
	 * clicks and layout calls below rely on.
	 */
	private SearchActivity open(Intent intent) {
		return Robolectric.buildActivity(SearchActivity.class, intent).setup().visible().get();
	}

	@Test
	public void typingShowsMatchingContactsAsInstantResults() {
		SearchActivity activity = open(new Intent(app, SearchActivity.class));
		// Typing alone starts the instant search; waitFor runs the main looper until its rows
		// arrive.
		activity.searchInput.setText("Hong");
		waitFor("instant rows", () -> activity.instantFragment.isResultExisted());

		// Only contact 11 matches, shown under a contacts header that counts one.
		assertEquals(1, activity.instantFragment.searchResults.size());
		layout(activity.getWindow().getDecorView());
		List<String> shown = shownTexts(activity.findViewById(R.id.lvSearchInstantList));
		assertTrue(shown.toString(), shown.contains("Hong Gildong") && shown.contains("Contacts (1)"));
	}

	@Test
	public void searchButtonShowsContactResultsAndOfflineNoticeForBusinesses() {
		SearchActivity activity = open(new Intent(app, SearchActivity.class));
		activity.searchStarted = true;
		activity.searchInput.setText("Kim");
		activity.findViewById(R.id.tvSearchButton).performClick();
		// A finished search clears searchTask; the row check keeps the wait going until the list
		// is filled as well.
		waitFor("result search", () -> activity.resultFragment.searchTask == null && activity.resultFragment.displayItems.size() > 0);

		assertEquals(1, activity.resultFragment.contactResults.size());
		// Offline, the business search finds nothing, so only the contact section is filled.
		assertEquals(0, activity.resultFragment.bizcommResults.size());
		layout(activity.getWindow().getDecorView());
		List<String> shown = shownTexts(activity.findViewById(R.id.lvSearchResultList));
		assertTrue(shown.toString(), shown.contains("Kim Minsu") && shown.contains("Contacts (1)"));
	}

	@Test
	public void aFoldedContactSectionTakesASearchWithoutContacts() {
		SearchActivity activity = open(new Intent(app, SearchActivity.class));
		activity.searchStarted = true;
		activity.searchInput.setText("Kim");
		activity.findViewById(R.id.tvSearchButton).performClick();
		waitFor("result search", () -> activity.resultFragment.searchTask == null && activity.resultFragment.displayItems.size() > 0);
		layout(activity.getWindow().getDecorView());
		// Tapping the contacts header folds the section, and the fold stays set for the next
		// search.
		SearchAreaFixture.clickText(activity.findViewById(R.id.lvSearchResultList), "Contacts (1)");
		assertTrue(activity.resultFragment.resultAdapter.isContactFolded());

		activity.searchInput.setText("Nobody");
		activity.findViewById(R.id.tvSearchButton).performClick();
		// No rows are expected this time, so the wait ends on searchTask alone.
		waitFor("result search", () -> activity.resultFragment.searchTask == null);

		assertTrue(activity.resultFragment.displayItems.isEmpty());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.llSearchResultNotConnectedArea).getVisibility());
	}

	@Test
	public void noMatchOfflineShowsRetryArea() {
		SearchActivity activity = open(new Intent(app, SearchActivity.class));
		activity.searchStarted = true;
		activity.searchInput.setText("Nobody");
		activity.findViewById(R.id.tvSearchButton).performClick();
		waitFor("result search", () -> activity.resultFragment.searchTask == null);

		// Offline with no match, the not-connected area shows instead of the empty-result area;
		// anEmptyResultOffersToRegisterTheBusinessWithT114 shows the reverse once the network is
		// on.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.llSearchResultNotConnectedArea).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.llSearchResultEmptyArea).getVisibility());
	}

	@Test
	public void queryExtraFillsTheBoxAndSearches() {
		Intent intent = new Intent(app, SearchActivity.class).putExtra("query", "010-9999-0000");
		SearchActivity activity = open(intent);
		// The dashes of the extra are dropped when it fills the box: 010-9999-0000 becomes
		// 01099990000, and the instant search runs on it with no typing.
		assertEquals("01099990000", activity.searchInput.getText().toString());
		waitFor("instant rows", () -> activity.instantFragment.isResultExisted());
		assertEquals("Kim Minsu", activity.instantFragment.searchResults.get(0).getContact().getDisplayName(true));
	}

	@Test
	public void openingAContactRecordsItInTheSearchLog() {
		SearchActivity activity = open(new Intent(app, SearchActivity.class));
		activity.searchStarted = true;
		activity.searchInput.setText("Hong");
		activity.findViewById(R.id.tvSearchButton).performClick();
		waitFor("result search", () -> activity.resultFragment.searchTask == null && activity.resultFragment.displayItems.size() > 0);
		layout(activity.getWindow().getDecorView());

		// findViewById returns the first result row, which is the only one because a single
		// contact matches.
		View row = activity.findViewById(R.id.lvSearchResultList).findViewById(R.id.llSearchResultItem);
		row.performClick();
		// Opening the row starts the profile screen and writes the log entry in the background,
		// hence the wait on SearchLogDao.
		Intent profile = shadowOf(activity).getNextStartedActivity();
		assertTrue(profile.getComponent().getClassName().endsWith("ProfileDetailActivity"));
		waitFor("search log row", () -> SearchLogDao.getSearchLogs().size() == 1);

		// A second activity reads the log back, showing that the entry outlives the activity that
		// wrote it.
		SearchActivity again = open(new Intent(app, SearchActivity.class));
		waitFor("log list", () -> again.logFragment.getItemCount() == 1);
		layout(again.getWindow().getDecorView());
		assertTrue(shownTexts(again.findViewById(R.id.lvSearchLogList)).toString().contains("Hong Gildong"));
	}

	@Test
	public void editModeDeletesTheCheckedSearchLog() {
		// Two entries are written straight through the DAO, so the log list opens with two rows.
		SearchLogDao.createContactSearchLog(ContactCache.getInstance().getContactById(11), "Hong");
		SearchLogDao.createContactSearchLog(ContactCache.getInstance().getContactById(12), "Kim");
		SearchActivity activity = open(new Intent(app, SearchActivity.class));
		waitFor("log list", () -> activity.logFragment.getItemCount() == 2);
		layout(activity.getWindow().getDecorView());

		// The delete button of a log row switches the fragment to edit mode. Position 0 is then
		// checked, and delButton asks for confirmation in a dialog.
		activity.findViewById(R.id.llSearchLogItemDeleteButton).performClick();
		assertTrue(activity.logFragment.isEditMode());
		ListView logs = activity.findViewById(R.id.lvSearchLogList);
		logs.performItemClick(null, 0, 0);
		activity.findViewById(R.id.delButton).performClick();
		SearchAreaFixture.clickInDialog(activity.getString(R.string.delete));
		// Leaving edit mode marks the delete as done; one entry of the two remains in both the DAO
		// and the list.
		waitFor("delete", () -> !activity.logFragment.isEditMode());

		assertEquals(1, SearchLogDao.getSearchLogs().size());
		assertEquals(1, activity.logFragment.getItemCount());
		// The expected toast is the quantity string for one deleted entry.
		assertEquals(activity.getResources().getQuantityString(R.plurals.search_edit_contacts_deleted_toast_title, 1, 1),
				SearchAreaFixture.latestToast());
	}

	/**
	 * Runs a button search and waits only for searchTask to clear, so callers get the laid-out
	 * activity whether or not anything was found.
	 */
	private SearchActivity resultsFor(String keyword) {
		SearchActivity activity = open(new Intent(app, SearchActivity.class));
		activity.searchStarted = true;
		activity.searchInput.setText(keyword);
		activity.findViewById(R.id.tvSearchButton).performClick();
		waitFor("result search", () -> activity.resultFragment.searchTask == null);
		layout(activity.getWindow().getDecorView());
		return activity;
	}

	@Test
	public void callButtonOnAResultRowCallsTheContact() {
		SearchActivity activity = resultsFor("Kim");
		// The call layout of the first row dials the contact's number with its dashes removed.
		activity.findViewById(R.id.lvSearchResultList).findViewById(R.id.llSearchResultItemCallLayout).performClick();

		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:01099990000", call.getData().toString());
	}

	@Test
	public void longClickOpensActionsAndMessageStartsAChat() {
		SearchActivity activity = resultsFor("Kim");
		// A long click opens an action dialog. The loop finds the message action by its shown text
		// rather than by its position, so the test holds whatever the order of the actions.
		activity.findViewById(R.id.lvSearchResultList).findViewById(R.id.llSearchResultItem).performLongClick();

		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		ListView actions = ShownViews.findList(dialog.getWindow().getDecorView());
		int message = -1;
		for (int i = 0; i < actions.getAdapter().getCount(); i++) {
			View row = actions.getAdapter().getView(i, null, actions);
			if (shownTexts(row).contains(activity.getString(R.string.dialog_message))) {
				message = i;
			}
		}
		assertTrue("no message action in " + actions.getAdapter().getCount() + " rows", message >= 0);
		actions.performItemClick(null, message, 0);

		Intent chat = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, chat.getAction());
		// The message intent keeps the dashed number as stored, unlike the call intent above.
		assertEquals("smsto:010-9999-0000", chat.getData().toString());
	}

	/** The T114 search answers for the keyword, as the search's business task receives it. */
	private static void t114Answers(SearchActivity activity, String keyword) throws Exception {
		SearchResultFragment results = activity.resultFragment;
		BizcommSearchTask task = new BizcommSearchTask(results, keyword, 37.5, 127.0, 0, 0, 20, 0, null, true, SearchMethod.HAND, null);
		// The reply holds two businesses; the first one, at distance 350, has number 0212345678,
		// which the call test below expects.
		ServerReply.deliver(task, new JSONObject("{QUERY_KEY:'qk-1',TOP_POS_LIST:[],NUM_FOUND:2,SORT:'D',NEXT_START:2,"
				+ "SEARCH_LIST:[{YP_ID:777,NAME:'Seoul Pizza',ADDR:'Jung-gu',HOUSE_NUMBER:'12',ETC_ADDR:'',CATEGORY_NAME:'Pizza',"
				+ "NORM_PHONE_NUMBER:'0212345678',DISTANCE:350},{YP_ID:778,NAME:'Pizza Hill',ADDR:'Mapo-gu',HOUSE_NUMBER:'3',ETC_ADDR:'',"
				+ "CATEGORY_NAME:'Pizza',NORM_PHONE_NUMBER:'0233334444',DISTANCE:1200}]}"));
		// The search task then shows what its searches found.
		activity.refreshLocationAgreeViewVisibility();
		// The list is rebuilt with the delivered business rows, and layout then creates their
		// views.
		results.refreshResultList(true, false);
		layout(activity.getWindow().getDecorView());
	}

	@Test
	public void callingAT114ResultDialsItsNumber() throws Exception {
		SearchActivity activity = resultsFor("Pizza");
		t114Answers(activity, "Pizza");
		// The first row's call layout belongs to the first business, because no contact matches
		// this keyword.
		SearchAreaFixture.tap(activity.findViewById(R.id.lvSearchResultList).findViewById(R.id.llSearchResultItemCallLayout));
		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0212345678", call.getDataString());
	}

	@Test
	public void serverSuggestionsFollowTheTypingAndAKeywordSearchesT114Only() throws Exception {
		SearchActivity activity = open(new Intent(app, SearchActivity.class));
		activity.searchInput.setText("piz");
		// The wait lets the local searches for piz finish, so the count below depends on the
		// suggestion reply alone.
		waitFor("instant search", () -> "piz".equals(activity.instantFragment.getSearchKeyword())
				&& !activity.instantFragment.isContactSearchRunning()
				&& !activity.instantFragment.isBizcommSearchRunning());
		// The reply holds two keyword suggestions and one instant business, which make up the
		// three rows counted below.
		ServerReply.deliver(new SuggestSearchTask(activity.instantFragment, "piz"), new JSONObject(
				"{SUGGEST_LIST:[{KEYWORD:'pizza'},{KEYWORD:'pizza delivery'}],INSTANT_SEARCH_LIST:[{YP_ID:777,NAME:'Seoul Pizza',"
				+ "ADDR:'Jung-gu',HOUSE_NUMBER:'12',CATEGORY_NAME:'Pizza',NORM_PHONE_NUMBER:'0212345678'}]}"));
		// No contact matched: the T114 shortcut stands in for them, above the keywords.
		assertEquals(3, activity.instantFragment.searchResults.size());
		assertTrue(activity.instantFragment.searchResults.get(0).isBizcomm());
		layout(activity.getWindow().getDecorView());
		List<String> texts = shownTexts(activity.findViewById(R.id.lvSearchInstantList));
		assertTrue(texts.toString(), texts.toString().contains("Seoul Pizza"));
		assertTrue(texts.toString().contains("delivery"));

		// Tapping the first shown keyword row fills the box with pizza and starts a result search,
		// while the fragment keeps the typed piz as searchFilter.
		SearchAreaFixture.tap(SearchAreaFixture.shownView(activity.findViewById(R.id.lvSearchInstantList), R.id.llSearchInstantKeywordItem));
		assertEquals("pizza", activity.searchInput.getText().toString());
		assertEquals("pizza", activity.resultFragment.searchKeyword);
		assertEquals("piz", activity.resultFragment.searchFilter);
		waitFor("T114 search", () -> activity.resultFragment.searchTask == null);
		// A suggested keyword searches businesses only: no contact section.
		assertTrue(activity.resultFragment.contactResults.isEmpty());
	}

	@Test
	public void typingSearchesTheCompanyDirectoryAndListsTheColleaguesFound() throws Exception {
		// The server is stopped in finally, so it also goes down when an assertion fails.
		ActiveSync server = ActiveSync.start("corp", "hong", "secret");
		try {
			// The account as the Exchange account screen saves it after its check: no policy key yet, so
			// the first search is refused (449) until the device is provisioned.
			AccountPreferences.getInstance().setExchangeServerPreference(server.address(), "corp", "hong", "secret", false, false, "14.1", "d", "");
			SearchActivity activity = open(new Intent(app, SearchActivity.class));
			activity.searchInput.setText("Kim");
			// Rows alone are not enough; the Exchange search must also have stopped before the
			// list is read.
			waitFor("directory rows", () -> !activity.instantFragment.exchangeItems.isEmpty()
					&& !activity.instantFragment.isExchangeSearchRunning());
			layout(activity.getWindow().getDecorView());
			List<String> texts = shownTexts(activity.findViewById(R.id.lvSearchInstantList));
			// The header shows the domain in capitals with the number of colleagues found; one
			// directory entry does not match and stays out of the list.
			assertTrue(texts.toString(), texts.contains("CORP (2)"));
			assertTrue(texts.contains("Kim Jiwon"));
			assertTrue(texts.contains("Corp Networks"));
			assertFalse(texts.contains("Lee Seojun"));
		} finally {
			server.stop();
		}
	}

	@Test
	public void anExchangeLoginFailureRowLeadsToTheSettingsOrIsMuted() throws Exception {
		ActiveSync server = ActiveSync.start("corp", "hong", "secret");
		try {
			// The password changed on the company's server since the account was saved: the search is refused (401).
			AccountPreferences.getInstance().setExchangeServerPreference(server.address(), "corp", "hong", "old", false, false, "14.1", "d", "");
			SearchActivity activity = open(new Intent(app, SearchActivity.class));
			activity.searchInput.setText("Hong");
			SearchInstantFragment instant = activity.instantFragment;
			// The refusal is recorded in AccountPreferences, and the row then shows the domain
			// with a count of zero.
			waitFor("refused search", () -> AccountPreferences.getInstance().isExchangeAuthFail() && !instant.isExchangeSearchRunning());
			layout(activity.getWindow().getDecorView());
			View list = activity.findViewById(R.id.lvSearchInstantList);
			assertTrue(shownTexts(list).toString(), shownTexts(list).contains("CORP (0)"));

			// The row's settings button opens ExchangeServerActivity. Its do-not-show button
			// stores that choice, and the row then leaves exchangeItems.
			SearchAreaFixture.tap(SearchAreaFixture.shownView(list, R.id.exchangeServerButton));
			assertEquals(ExchangeServerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

			SearchAreaFixture.tap(SearchAreaFixture.shownView(list, R.id.exchangeDoNotShowButton));
			assertTrue(AccountPreferences.getInstance().isExchangeAuthFailDoNotShowAgain());
			waitFor("row gone", () -> instant.exchangeItems.isEmpty());
		} finally {
			server.stop();
		}
	}

	@Test
	public void withBusinessResultsTheLocationLayerAsksForTheTermsThenThePermission() throws Exception {
		SearchActivity activity = resultsFor("Pizza");
		View layer = activity.findViewById(R.id.location_not_agree_view);
		// The location layer stays hidden until business results arrive. Once the T114 answers are
		// in, it appears with the terms title.
		assertEquals(View.GONE, layer.getVisibility());
		t114Answers(activity, "Pizza");
		assertEquals(View.VISIBLE, layer.getVisibility());
		assertEquals(activity.getString(R.string.location_terms_not_agree_title),
				((android.widget.TextView) activity.findViewById(R.id.location_not_agree_title)).getText().toString());
		// While the terms are not agreed, tapping the layer shows the terms dialog.
		SearchAreaFixture.tap(layer);
		assertTrue(SearchAreaFixture.dialogTexts().contains(activity.getString(R.string.account_terms_accept)));

		// Terms agreed (the agreement is stored by the server call): now the permission is asked.
		AccountPreferences.getInstance().setSearchT114Agreement(1);
		// With the agreement stored, refreshLocationAgreement switches the layer's text to the
		// permission request, and a tap now asks for fine location.
		activity.refreshLocationAgreement();
		assertEquals(android.text.Html.fromHtml(activity.getString(R.string.location_permission_not_agree_desc)).toString(),
				((android.widget.TextView) activity.findViewById(R.id.location_not_agree_desc)).getText().toString());
		SearchAreaFixture.tap(activity.findViewById(R.id.location_not_agree_view));
		String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
		assertTrue(java.util.Arrays.asList(asked).contains(android.Manifest.permission.ACCESS_FINE_LOCATION));

		// Granted: the layer goes and the search runs again.
		shadowOf(app).grantPermissions(asked);
		// new int[asked.length] is filled with zeros, which equal
		// PackageManager.PERMISSION_GRANTED, so every permission reads as granted. The layer then
		// hides and the search starts again.
		activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, asked, new int[asked.length]);
		assertEquals(View.GONE, layer.getVisibility());
		assertTrue(activity.resultFragment.isSearching());
	}

	@Test
	public void anEmptyResultOffersToRegisterTheBusinessWithT114() {
		SearchActivity activity = resultsFor("Nobody Pizza");
		// Online, the searches found nothing: the empty notice with the register button.
		TestEnv.setNetwork(true);
		activity.resultFragment.refreshResultList(false, false);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.llSearchResultEmptyArea).getVisibility());
		assertTrue(shownTexts(activity.findViewById(R.id.llSearchResultEmptyArea)).contains("'Nobody Pizza'"));

		// The register button starts the report screen with the searched keyword as EXTRA_NAME.
		SearchAreaFixture.tap(activity.findViewById(R.id.search_t114_register_btn));
		Intent report = shadowOf(activity).getNextStartedActivity();
		assertEquals(BizcommReportNumberCheckActivity.class.getName(), report.getComponent().getClassName());
		assertEquals("Nobody Pizza", report.getStringExtra("EXTRA_NAME"));
	}
}
