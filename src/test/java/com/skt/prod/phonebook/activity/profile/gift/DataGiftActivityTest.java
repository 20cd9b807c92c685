/*
 * Robolectric tests drive DataGiftActivity and check how it refuses a gift or passes it to the
 * server before anything is sent. setUp puts an activated user in place before each test. The
 * helper open builds the activity and waits until its work has settled. Each test then reads the
 * next started activity, the result code extra on that intent, the last toast, or whether the
 * activity is finishing. A refusal appears either as HandleApiErrorDialog carrying a numeric code
 * or as a toast text.
 */
package com.skt.prod.phonebook.activity.profile.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.common.HandleApiErrorDialog;
import com.skt.prod.phonebook.activity.profile.ProfileDetailActivity;
import com.skt.prod.phonebook.activity.profile.ProfileTestEnv;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataGiftActivityTest {

	@Before
	public void setUp() {
		ProfileTestEnv.activatedUser();
	}

	/**
	 * Runs the full create, start and resume cycle, then calls settle so that work begun on
	 * creation has finished before the test inspects started intents or toasts.
	 */
	private static DataGiftActivity open(Intent intent) {
		DataGiftActivity activity = Robolectric.buildActivity(DataGiftActivity.class, intent).setup().get();
		ProfileTestEnv.settle();
		return activity;
	}

	/**
	 * Uses the same extra keys that the detail-screen test checks on the intent it launches;
	 * callers pass profileId 0 where the profile id plays no part.
	 */
	private static Intent gift(String number, long profileId) {
		return new Intent(RuntimeEnvironment.getApplication(), DataGiftActivity.class)
				.putExtra("PHONE_NUMBER", number).putExtra("PROFILE_ID", profileId).putExtra("NAME", "Hong Gildong");
	}

	@Test
	public void giftButtonOnTheDetailScreenOpensTheGiftForThatContact() {
		long id = ProfileTestEnv.addContact("Hong Gildong", "01012345678");
		Intent open = new Intent(RuntimeEnvironment.getApplication(), ProfileDetailActivity.class).putExtra("ID", id);
		ProfileDetailActivity detail = Robolectric.buildActivity(ProfileDetailActivity.class, open).setup().get();
		ProfileTestEnv.settle();

		// Under Robolectric the click only records the started intent, so the test reads it back
		// with getNextStartedActivity and checks its target and extras.
		ProfileTestEnv.click(detail.findViewById(R.id.dataGiftBtn));

		Intent gift = shadowOf(detail).getNextStartedActivity();
		assertEquals(DataGiftActivity.class.getName(), gift.getComponent().getClassName());
		assertEquals("01012345678", gift.getStringExtra("PHONE_NUMBER"));
		assertEquals("Hong Gildong", gift.getStringExtra("NAME"));
	}

	@Test
	public void ownProfileIsRefusedWith24007() {
		ProfileTestEnv.myProfile("Me Myself", "01099990000");
		// The recipient number equals the number given to myProfile, so the gift is refused with
		// code 24007 and the screen finishes.
		DataGiftActivity activity = open(gift("01099990000", 500L));

		Intent error = shadowOf(activity).getNextStartedActivity();
		assertEquals(HandleApiErrorDialog.class.getName(), error.getComponent().getClassName());
		assertEquals(24007, error.getIntExtra("HANDLE_API_ERROR_RESULT_CODE", 0));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aNumberThatIsNotMobileIsRefused() {
		// A dashed landline-style number; the refusal is a toast, not the error dialog, and the
		// screen still finishes.
		DataGiftActivity activity = open(gift("02-123-4567", 0L));
		assertTrue(activity.isFinishing());
		assertEquals(activity.getString(R.string.gift_data_fail23_dialog), ProfileTestEnv.lastToast().trim());
	}

	@Test
	public void aNamedUserAsksTheServerForTheGiftableAmount() {
		ProfileTestEnv.myProfile("Me Myself", "01099990000");
		// This dashed number passes the mobile check, unlike the one in the previous test, so the
		// activity goes on to the amount request.
		DataGiftActivity activity = open(gift("010-1234-5678", 0L));

		// Offline, the amount check comes back with the no-network code and the app shows it.
		Intent error = shadowOf(activity).getNextStartedActivity();
		assertEquals(HandleApiErrorDialog.class.getName(), error.getComponent().getClassName());
		assertEquals(99, error.getIntExtra("HANDLE_API_ERROR_RESULT_CODE", 0));
		assertTrue(activity.isFinishing());
	}
}
