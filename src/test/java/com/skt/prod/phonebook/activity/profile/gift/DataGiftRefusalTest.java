/*
 * One end-to-end test goes from the profile detail screen through its gift button into
 * DataGiftActivity. The test backend holds a signed-up member on this phone's number. The test
 * checks that the gift screen finishes and that the API error text it shows is the
 * gift_data_fail13_dialog string.
 */
package com.skt.prod.phonebook.activity.profile.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.RegistTestSupport;
import com.skt.prod.phonebook.activity.profile.ProfileDetailActivity;
import com.skt.prod.phonebook.activity.profile.ProfileTestEnv;
import com.skt.prod.phonebook.testing.TestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The data gift, a billing service whose stand-in answers every line as unpaid. */
@RunWith(RobolectricTestRunner.class)
public class DataGiftRefusalTest {

	@Test
	public void anUnpaidLineIsToldItsPlanHasNoDataGift() {
		ProfileTestEnv.activatedUser();
		// Registers this phone's number as a member at the test backend; myProfile then gives the
		// app the same number as its own profile.
		TestEnv.signUp(TestEnv.member(null, "01099990000"));
		ProfileTestEnv.myProfile("Me Myself", "01099990000");
		long id = ProfileTestEnv.addContact("Hong Gildong", "01012345678");
		Intent open = new Intent(RuntimeEnvironment.getApplication(), ProfileDetailActivity.class).putExtra("ID", id);
		ProfileDetailActivity detail = Robolectric.buildActivity(ProfileDetailActivity.class, open).setup().get();
		ProfileTestEnv.settle();

		ProfileTestEnv.click(detail.findViewById(R.id.dataGiftBtn));
		// The gift screen is built from the intent the click recorded, so it receives exactly the
		// extras the detail screen set.
		DataGiftActivity gift = Robolectric.buildActivity(DataGiftActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
		ProfileTestEnv.settle();

		assertTrue(gift.isFinishing());
		assertEquals(gift.getString(R.string.gift_data_fail13_dialog), RegistTestSupport.nextApiErrorText(gift));
	}
}
