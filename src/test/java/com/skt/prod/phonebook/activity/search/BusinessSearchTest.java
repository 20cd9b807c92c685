/*
 * Drives the search screen and a business's detail screen against the test backend with the
 * RealSleepSystemClock shadow. Tests use waitFor to poll the fragment's task fields and result
 * lists until the expected state appears, rather than idling for a set time. The first test checks
 * the result order for a keyword, the search log written when a row opens its detail, and the
 * detail's shown texts. The second changes the search position through the area input and checks
 * that the order follows it.
 */
package com.skt.prod.phonebook.activity.search;

import static com.skt.prod.phonebook.activity.search.SearchAreaFixture.layout;
import static com.skt.prod.phonebook.activity.search.SearchAreaFixture.shownView;
import static com.skt.prod.phonebook.activity.search.SearchAreaFixture.waitFor;
import static com.skt.prod.phonebook.testing.ShownViews.shownTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.bizcomm.BizcommDetailActivity;
import com.skt.prod.phonebook.database.profile.SearchLogDao;
import com.skt.prod.phonebook.testing.TestEnv;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The business search and a business's detail, answered by the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealSleepSystemClock.class)
public class BusinessSearchTest {

	@Test
	public void aSearchListsTheMatchingBusinessesAndARowOpensItsDetail() {
		// A signed-up user starting offline, then registered with the backend as a member for
		// DEVICE_NUMBER, so searches get answered.
		Application app = SearchAreaFixture.signedUpUserOffline();
		TestEnv.signUp(TestEnv.member(null, SearchAreaFixture.DEVICE_NUMBER));
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class, new Intent(app, SearchActivity.class)).setup().visible().get();
		search.searchInput.setText("pizza");
		// A tap a while after typing: the live search the typing posts (200 ms later) runs first.
		SearchAreaFixture.tap(search.findViewById(R.id.tvSearchButton));
		// Waiting for both a cleared task and a non-empty list means the results come from the
		// finished tapped search, not from a search still running.
		waitFor("business search", () -> search.resultFragment.searchTask == null && !search.resultFragment.bizcommResults.isEmpty());

		// Every pizza place (each matches by name), the nearer first from the search's position: City
		// Hall, as no location is agreed.
		List<String> names = new ArrayList<String>();
		for (SearchItem2 item : search.resultFragment.bizcommResults) {
			names.add(item.getBizcomm().getName());
		}
		// The whole list is compared, so both the set of businesses and their order must match.
		assertEquals(List.of("Seoul Pizza", "Pizza Hill", "Gangnam Pizza Palace", "Haeundae Pizza"), names);
		// The window is laid out so the list builds its rows before their texts are read.
		layout(search.getWindow().getDecorView());
		assertTrue(shownTexts(search.findViewById(R.id.lvSearchResultList)).contains("Seoul Pizza"));

		// findViewById returns the first matching row, so the tap opens the first result.
		SearchAreaFixture.tap(search.findViewById(R.id.lvSearchResultList).findViewById(R.id.llSearchResultItem));
		Intent open = shadowOf(search).getNextStartedActivity();
		// The log entry for result id 7001 appears only after a wait, so it is polled before its
		// keyword is read.
		waitFor("search log", () -> SearchLogDao.getBizcommSearchLogByResultId(7001) != null);
		assertEquals("pizza", SearchLogDao.getBizcommSearchLogByResultId(7001).getKeyword());
		BizcommDetailActivity detail = Robolectric.buildActivity(BizcommDetailActivity.class, open).setup().visible().get();
		// Waits until one known detail text is shown, then reads every shown text once and checks
		// the rest against that snapshot.
		waitFor("detail", () -> shownTexts(detail.getWindow().getDecorView()).contains("가능 (5 cars)"));
		List<String> shown = shownTexts(detail.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.contains("오전 11:00 - 오후 10:00"));
		assertTrue(shown.contains("가능 (Within 3 km)"));
	}

	@Test
	public void anAreaSearchListsTheMatchingAreasAndThePickedOneBecomesTheSearchArea() {
		Application app = SearchAreaFixture.signedUpUserOffline();
		TestEnv.signUp(TestEnv.member(null, SearchAreaFixture.DEVICE_NUMBER));
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class, new Intent(app, SearchActivity.class)).setup().visible().get();
		SearchResultFragment result = search.resultFragment;
		search.searchInput.setText("pizza");
		SearchAreaFixture.tap(search.findViewById(R.id.tvSearchButton));
		waitFor("business search", () -> result.searchTask == null && !result.bizcommResults.isEmpty());

		// A result row's other-area button puts the location bar above the results; the bar's own
		// other-area button opens its area input.
		View window = search.getWindow().getDecorView();
		// Layout runs again after each tap, because each tap changes which views are shown and
		// shownView looks only at shown ones.
		layout(window);
		SearchAreaFixture.tap(shownView(window, R.id.btSearchResultItemOtherLocationButton));
		layout(window);
		SearchAreaFixture.tap(shownView(window, R.id.btSearchResultItemOtherLocationButton));
		layout(window);
		((TextView) shownView(window, R.id.llSearchResultItemSearchLocationInput)).setText("Seoul");
		SearchAreaFixture.tap(shownView(window, R.id.llSearchResultItemSearchLocationButton));
		// The area search is done once its task field is cleared and the input's suggestion popup
		// is showing.
		waitFor("area search", () -> result.autoCompleteTask == null && result.locationSearchInput.isPopupShowing());
		ListView areas = shadowOf(app).getLatestListPopupWindow().getListView();
		layout(areas);
		// The shown texts of the popup list must match these four areas in this order.
		assertEquals(List.of("Seoul Jung-gu", "Seoul Mapo-gu", "Seoul Gangnam-gu", "Seoul Jongno-gu"), shownTexts(areas));

		// Mapo-gu is now the search's position: the nearer pizza place there comes first.
		areas.performItemClick(areas.getChildAt(1), 1, 1);
		waitFor("search in the area", () -> result.searchTask == null && !result.bizcommResults.isEmpty());
		assertEquals("Mapo-gu", result.locationAddressText.getText().toString());
		// With Mapo-gu as the position, "Pizza Hill" must now be first.
		assertEquals("Pizza Hill", result.bizcommResults.get(0).getBizcomm().getName());
	}
}
