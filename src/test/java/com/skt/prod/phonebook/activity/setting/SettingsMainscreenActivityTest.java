/*
 * Tests the main-screen choice screen: it is started from the intent that invokeActivity records,
 * then laid out so its ListView rows exist as children. radio() reports which drawable resource a
 * row's btnRadio was created from, so the marked and unmarked states are compared as
 * popup_btn_radio_s and popup_btn_radio. Picking a row is checked against the type stored in
 * AccountPreferences and against the latest toast.
 */
package com.skt.prod.phonebook.activity.setting;

import static com.skt.prod.phonebook.activity.search.SearchAreaFixture.layout;
import static com.skt.prod.phonebook.testing.ShownViews.shownTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.ListView;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.search.SearchAreaFixture;
import com.skt.prod.phonebook.business.AccountPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsMainscreenActivityTest {

	private SettingsMainscreenActivity screen;

	@Before
	public void setUp() {
		SearchAreaFixture.signedUpUserOffline();
		Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
		SettingsMainscreenActivity.invokeActivity(settings);
		screen = Robolectric.buildActivity(SettingsMainscreenActivity.class, shadowOf(settings).getNextStartedActivity())
				.setup().visible().get();
		// Without a layout pass, getChildAt would return no rows for radio() to read.
		layout(screen.getWindow().getDecorView());
	}

	/**
	 * row is a child index, so it is valid only for rows laid out on screen; the result is a
	 * drawable resource id, not an image.
	 */
	private int radio(ListView list, int row) {
		ImageView radio = list.getChildAt(row).findViewById(R.id.btnRadio);
		return shadowOf(radio.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void theThreeChoicesAreListedWithTheStoredOneMarked() {
		ListView list = screen.findViewById(R.id.listMain);
		assertEquals(3, list.getAdapter().getCount());
		String[] titles = screen.getResources().getStringArray(R.array.mainscreen_setting_list);
		assertTrue(shownTexts(list).containsAll(java.util.Arrays.asList(titles)));
		// Unset, the main screen shows the selected contacts.
		assertEquals(R.drawable.popup_btn_radio_s, radio(list, 2));
		assertEquals(R.drawable.popup_btn_radio, radio(list, 0));
	}

	@Test
	public void pickingAChoiceStoresItAndSaysSo() {
		ListView list = screen.findViewById(R.id.listMain);
		// Clicking position 1 stores type 1, so the row index and the stored type match.
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertEquals(1, AccountPreferences.getInstance().getMainscreenType());
		assertEquals(screen.getString(R.string.mainscreen_setting_all_done), SearchAreaFixture.latestToast());
		// A new layout lets the rows rebind to the new choice before their radios are read.
		layout(screen.getWindow().getDecorView());
		assertEquals(R.drawable.popup_btn_radio_s, radio(list, 1));
		assertEquals(R.drawable.popup_btn_radio, radio(list, 2));

		// Position 0 stores type 0 and gets its own toast text, recent_done rather than all_done.
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals(0, AccountPreferences.getInstance().getMainscreenType());
		assertEquals(screen.getString(R.string.mainscreen_setting_recent_done), SearchAreaFixture.latestToast());
	}
}
