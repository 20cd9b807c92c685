/*
 * Opens the group-call detail screen with a colon-separated group string of two numbers, only the
 * first of which is a saved contact. It checks the members the screen lists and the two choices
 * its group-call button offers.
 */
package com.skt.prod.phonebook.activity.profile;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.skt.prod.phonebook.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GroupCallProfileDetailActivityTest {

	/**
	 * Two numbers follow the group: prefix, separated by colons.
	 */
	private static final String GROUP = "group:01011112222:01033334444";
	private GroupCallProfileDetailActivity activity;

	/** As the call log opens a group-call row. */
	@Before
	public void openAGroupCall() {
		ProfileTestEnv.activatedUser();
		ProfileTestEnv.callLog();
		// Only the first number gets a contact, so that member should appear by name and the other
		// by its number.
		ProfileTestEnv.addContact("Park Jiwoo", "01011112222");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupCallProfileDetailActivity.class)
				.putExtra("GROUP_CALL_INFO", GROUP);
		activity = Robolectric.buildActivity(GroupCallProfileDetailActivity.class, intent).setup().get();
		ProfileTestEnv.settle();
	}

	@Test
	public void showsTheMembers() {
		String shown = ProfileTestEnv.shownText(activity.getWindow().getDecorView());
		assertTrue(shown, shown.contains("Park Jiwoo"));
		// Everything but digits and newlines is dropped before the match, so number formatting
		// does not matter.
		assertTrue(shown, shown.replaceAll("[^0-9\n]", "").contains("01033334444"));
	}

	@Test
	public void groupCallButtonOffersCallingOrAddingParticipants() {
		ProfileTestEnv.click(activity.findViewById(R.id.groupCallBtn));

		// Both choices hand over to the dialer, which is not on this host.
		String offered = ProfileTestEnv.shownText(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		assertTrue(offered, offered.contains(activity.getString(R.string.profile_popup_do_group_call)));
		assertTrue(offered, offered.contains(activity.getString(R.string.profile_popup_add_group_call_participants)));
	}
}
