/*
 * Robolectric tests for the detail screen opened for a number that belongs to no contact. Setup
 * fills a fake call log and opens the screen with the number in the "PHONE_NUMBER" extra. The
 * tests check that the number shows with only its own calls in the history, and that the save
 * button hands the number to the new-contact form.
 */
package com.skt.prod.phonebook.activity.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.CallLog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotSavedProfileDetailActivityTest {

	private NotSavedProfileDetailActivity activity;

	/** As the call log opens a row whose number is in no contact. */
	@Before
	public void openAnUnsavedNumber() {
		ProfileTestEnv.activatedUser();
		FakeCallLogProvider calls = ProfileTestEnv.callLog();
		// Two calls share the opened number and a third uses another one, so a history that
		// filtered nothing would count 3 instead of 2.
		calls.addCall("01055551234", CallLog.Calls.MISSED_TYPE, System.currentTimeMillis() - 60000);
		calls.addCall("01055551234", CallLog.Calls.INCOMING_TYPE, System.currentTimeMillis() - 120000);
		calls.addCall("01066667777", CallLog.Calls.INCOMING_TYPE, System.currentTimeMillis() - 120000);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotSavedProfileDetailActivity.class)
				.putExtra("PHONE_NUMBER", "01055551234");
		// Each activity built in these tests is given an explicit intent, so the extra can be read
		// as it would be from the call log.
		activity = Robolectric.buildActivity(NotSavedProfileDetailActivity.class, intent).setup().get();
		ProfileTestEnv.settle();
	}

	@Test
	public void showsTheNumberAndItsHistory() {
		assertFalse(activity.isFinishing());
		String shown = ProfileTestEnv.shownText(activity.getWindow().getDecorView());
		assertTrue(shown, shown.replaceAll("[^0-9\n]", "").contains("01055551234"));
		// 2, not 3: the call from 01066667777 must be left out.
		assertEquals(2, activity.callLogAdapter.getCount());
	}

	@Test
	public void saveOpensTheNewContactFormWithTheNumber() {
		// The save button's started intent is read without building AddProfileActivity; the test
		// checks its component, its ACTION_INSERT action and the number under the "phone" extra.
		ProfileTestEnv.click(activity.mSaveContactBtn);

		Intent add = shadowOf(activity).getNextStartedActivity();
		assertEquals(AddProfileActivity.class.getName(), add.getComponent().getClassName());
		assertEquals(Intent.ACTION_INSERT, add.getAction());
		assertEquals("01055551234", add.getStringExtra("phone"));
	}
}
