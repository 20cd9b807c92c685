/*
 * Robolectric tests for the user's own profile detail screen. Each test starts from an activated
 * user whose profile already holds a name and number, builds the screen and lets queued
 * main-looper work run before acting. One test checks the shown text and that the right-hand
 * header button starts ProfileMyEditActivity. The other writes a memo through the dialog and reads
 * it back from ProfileDao and from the screen.
 */
package com.skt.prod.phonebook.activity.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.database.profile.ProfileDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MyProfileDetailActivityTest {

	private MyProfileDetailActivity activity;

	@Before
	public void openMyProfile() {
		ProfileTestEnv.activatedUser();
		ProfileTestEnv.myProfile("Me Myself", "01099990000");
		// The profile is stored before the activity is built, so it already exists when setup()
		// runs the activity through its lifecycle.
		activity = Robolectric.buildActivity(MyProfileDetailActivity.class).setup().get();
		ProfileTestEnv.settle();
	}

	@Test
	public void showsMyNameAndNumberAndThePencilOpensMyEditor() {
		String shown = ProfileTestEnv.shownText(activity.getWindow().getDecorView());
		assertTrue(shown, shown.contains("Me Myself"));
		// Everything but digits and line breaks is stripped, so a number drawn as 010-9999-0000
		// still matches 01099990000; keeping the breaks stops digits of separate texts from
		// joining into a false match.
		assertTrue(shown, shown.replaceAll("[^0-9\n]", "").contains("01099990000"));

		ProfileTestEnv.click(activity.findViewById(R.id.ll_right));
		Intent edit = shadowOf(activity).getNextStartedActivity();
		assertEquals(ProfileMyEditActivity.class.getName(), edit.getComponent().getClassName());
	}

	@Test
	public void writingAMemoStoresItInMyProfile() {
		ProfileTestEnv.click(activity.memoEditButton);
		Dialog memo = ShadowDialog.getLatestDialog();
		((EditText) memo.findViewById(R.id.et_custom_type)).setText("Call after six");
		ProfileTestEnv.confirmDialog();

		// Storage is checked before the screen, so a memo that is only drawn and never saved still
		// fails.
		assertEquals("Call after six", ProfileDao.getMyProfileDetail().getNoteData().getNote());
		String shown = ProfileTestEnv.shownText(activity.getWindow().getDecorView());
		assertTrue(shown, shown.contains("Call after six"));
	}
}
