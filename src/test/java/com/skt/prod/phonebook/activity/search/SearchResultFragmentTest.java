/*
 * Builds a visible SearchActivity for each test and then sets or reads package-visible fields of
 * its result and instant fragments directly. isSearchFinished is checked against a bitmask of
 * SearchAllTask type flags. A BizcommSearchTask reply delivered through ServerReply is checked for
 * how it splits ads between AdManager's top and bottom lists. The empty-result notice is checked
 * for how it trims a long keyword, and the instant fragment's cached list for when it is kept or
 * dropped.
 */
package com.skt.prod.phonebook.activity.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.skt.prod.comm.lib.net.request.ServerReply;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.bizcomm2.SearchMethod;
import com.skt.prod.phonebook.business.AdManager;
import com.skt.prod.phonebook.testing.TestEnv;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Rules the full and instant searches rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealSleepSystemClock.class)
public class SearchResultFragmentTest {

	private SearchActivity activity;

	@Before
	public void setUp() {
		// A fresh activity is built for every test. setup() runs create, start and resume, and
		// visible() attaches the window, so clicks and findViewById act on real laid-out views.
		activity = Robolectric.buildActivity(SearchActivity.class,
				new Intent(SearchAreaFixture.signedUpUserOffline(), SearchActivity.class)).setup().visible().get();
	}

	@Test
	public void aSearchIsDoneOnlyWhenEveryRequestedPartIsDone() {
		SearchResultFragment f = activity.resultFragment;
		// Exchange is still searching here. CONTACT|BIZ counts as finished because BIZ follows
		// geoSearchState, but SEARCH_TYPE_ALL also asks for the exchange part and so is not
		// finished.
		f.contactSearchState = SearchResultFragment.STATE_DONE;
		f.exchangeSearchState = SearchResultFragment.STATE_SEARCHING;
		f.geoSearchState = SearchResultFragment.STATE_DONE;
		assertTrue(f.isSearchFinished(SearchAllTask.SEARCH_TYPE_CONTACT | SearchAllTask.SEARCH_TYPE_BIZ));
		assertFalse(f.isSearchFinished(SearchAllTask.SEARCH_TYPE_ALL));
		f.exchangeSearchState = SearchResultFragment.STATE_DONE;
		// With the states swapped, a searching geo part makes BIZ unfinished, while
		// CONTACT|EXCHANGE does not ask for it and is finished.
		f.geoSearchState = SearchResultFragment.STATE_SEARCHING;
		assertFalse(f.isSearchFinished(SearchAllTask.SEARCH_TYPE_BIZ));
		assertTrue(f.isSearchFinished(SearchAllTask.SEARCH_TYPE_CONTACT | SearchAllTask.SEARCH_TYPE_EXCHANGE));
	}

	@Test
	public void adsBeforeTheT114MarkerGoOnTopAndTheRestBelow() throws Exception {
		// RESULT_LIST holds one ad, then the T114 entry, then two ads, so one ad lands in the top
		// list and two in the bottom list. This first request is a HAND search at offset 0.
		ServerReply.deliver(new BizcommSearchTask(activity.resultFragment, "pizza", 37.5, 127.0, 0, 0, 20, 0, null, true, SearchMethod.HAND, null),
				new JSONObject("{QUERY_KEY:'q',TOP_POS_LIST:[],SEARCH_LIST:[],NUM_FOUND:0,SORT:'D',NEXT_START:0,RESULT_LIST:["
						+ "{TYPE:'AD',VIEW_URL:'http://ad.example/top'},{TYPE:'T114'},{TYPE:'AD',VIEW_URL:'http://ad.example/b1'},"
						+ "{TYPE:'AD',VIEW_URL:'http://ad.example/b2'}]}"));
		assertEquals(1, AdManager.getInstance().getTopADModelList().size());
		assertEquals("http://ad.example/top", AdManager.getInstance().getTopADModelList().get(0).getUrl());
		assertEquals(2, AdManager.getInstance().getBottomADModelList().size());

		// A later page keeps the ads of the first.
		ServerReply.deliver(new BizcommSearchTask(activity.resultFragment, "pizza", 37.5, 127.0, 0, 0, 20, 20, null, true, SearchMethod.MORE, null),
				new JSONObject("{QUERY_KEY:'q',TOP_POS_LIST:[],SEARCH_LIST:[],NUM_FOUND:0,SORT:'D',NEXT_START:0,RESULT_LIST:[]}"));
		// The MORE reply at offset 20 brings an empty RESULT_LIST, and the bottom list still holds
		// the two first-page ads, so such a page does not clear AdManager's lists.
		assertEquals(2, AdManager.getInstance().getBottomADModelList().size());
	}

	@Test
	public void aLongKeywordIsShortenedInTheEmptyNotice() {
		activity.searchStarted = true;
		activity.searchInput.setText("abcdefghijklmnopqrstuvwxyz");
		activity.findViewById(R.id.tvSearchButton).performClick();
		// waitFor polls until searchTask is back to null, so the notice is read only after the
		// search has ended.
		SearchAreaFixture.waitFor("search", () -> activity.resultFragment.searchTask == null);
		TestEnv.setNetwork(true); // nothing more is sent
		activity.resultFragment.refreshResultList(false, false);
		// The 26-letter keyword is shown as its first 18 letters and three dots, wrapped in single
		// quotes.
		assertEquals("'abcdefghijklmnopqr...'", ((TextView) activity.findViewById(R.id.tvSearchResultEmptyKeywordView)).getText().toString());
	}

	@Test
	public void theInstantCacheSurvivesOnlyWhileTheKeywordGrows() {
		SearchInstantFragment instant = activity.instantFragment;
		// Trace: the keyword "ho" gets one cached item, and "hon" extends it, so the item stays.
		// Going back to "ho" shortens the keyword and clears the list. "xho" contains "ho" but not
		// as its start, so the list is cleared again.
		instant.setSearchKeyword("ho");
		instant.searchedItemStore.getSearchedList().add(new com.skt.prod.phonebook.database.model.ContactData());
		instant.setSearchKeyword("hon");
		assertEquals(1, instant.searchedItemStore.getSearchedList().size());
		instant.setSearchKeyword("ho");
		assertTrue(instant.searchedItemStore.getSearchedList().isEmpty());
		instant.searchedItemStore.getSearchedList().add(new com.skt.prod.phonebook.database.model.ContactData());
		instant.setSearchKeyword("xho");
		assertTrue(instant.searchedItemStore.getSearchedList().isEmpty());
	}
}
