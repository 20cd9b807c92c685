/*
 * Drives CommonIconSelectActivity the way a caller would. open() starts the picker for a result
 * from a throwaway activity, then relaunches the captured intent under the signed-in fixture. Each
 * test then taps a cell or the OK button and reads the result code and extra the picker set.
 * cellTagged finds an icon cell in the laid-out list by its tag. Every test relies on setUp
 * signing in before the screen is built, and on tearDown clearing that state afterwards.
 */
package com.skt.prod.phonebook.activity.common;

import static com.skt.prod.phonebook.activity.SignedInFixture.layOut;
import static com.skt.prod.phonebook.activity.SignedInFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.SignedInFixture;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The character-icon picker used for group key visuals and profile icons. */
@RunWith(RobolectricTestRunner.class)
public class CommonIconSelectActivityTest {

	@Before
	public void setUp() {
		SignedInFixture.signIn();
	}

	@After
	public void tearDown() {
		SignedInFixture.cleanUp();
	}

	/**
	 * Depth-first search that returns the first view whose tag equals the string and that has a
	 * click listener. A tagged view without a listener is passed over and its children are
	 * searched instead. Returns null when nothing in the tree matches, which keeps waitFor
	 * polling.
	 */
	private static View cellTagged(View view, String tag) {
		if (tag.equals(view.getTag()) && view.hasOnClickListeners()) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = cellTagged(((ViewGroup) view).getChildAt(i), tag);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static CommonIconSelectActivity open(int type, int selected) {
		Activity caller = Robolectric.buildActivity(Activity.class).create().get();
		// Only the intent recorded by the caller's shadow is used, so the picker is launched with
		// exactly the extras that invokeActivityForResult put in.
		CommonIconSelectActivity.invokeActivityForResult(caller, 7, type, selected);
		return SignedInFixture.launch(CommonIconSelectActivity.class, shadowOf(caller).getNextStartedActivityForResult().intent);
	}

	@Test
	public void theTappedIconIsReturned() throws Exception {
		CommonIconSelectActivity picker = open(CommonIconSelectActivity.ICON_IMAGE_TYPE_GROUP_KEY_VISUAL, 1);
		// The icons are attached 50 ms after the screen opens.
		SignedInFixture.idle(100);
		ListView icons = (ListView) picker.findViewById(R.id.vp_icon_list);
		View cell = waitFor(() -> cellTagged(layOut(icons), "3"));
		assertNotNull("no icon cell 3", cell);

		// While the preselected icon 1 is still the choice, OK is disabled. Tapping cell 3 makes
		// the choice differ from the preselection.
		assertTrue(!picker.findViewById(R.id.llBottomButtonSub).isEnabled());
		cell.performClick();
		assertTrue("OK is enabled once the choice differs", picker.findViewById(R.id.llBottomButtonSub).isEnabled());
		picker.findViewById(R.id.llBottomButtonSub).performClick();

		assertTrue(picker.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		assertEquals(3, shadowOf(picker).getResultIntent().getIntExtra("SELECTED_ICON", -1));
	}

	@Test
	public void profileIconTwentyFiveIsReturnedAsNoIcon() {
		// Type 1 with preselection 25, confirmed without any tap: the extra comes back as 0, not
		// 25.
		CommonIconSelectActivity picker = open(1, 25);
		picker.findViewById(R.id.llBottomButtonSub).performClick();
		assertEquals(0, shadowOf(picker).getResultIntent().getIntExtra("SELECTED_ICON", -1));
	}
}
