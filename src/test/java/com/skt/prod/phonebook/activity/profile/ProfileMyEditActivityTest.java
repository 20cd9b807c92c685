/*
 * Robolectric test for the user's own profile editor. It stores a profile, opens the editor and
 * checks that the stored name and number show. It then saves a new name and reads it back through
 * ProfileDao, together with the result code the editor closes with.
 */
package com.skt.prod.phonebook.activity.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.database.profile.ProfileDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProfileMyEditActivityTest {

	@Test
	public void editorShowsMyProfileAndSavesANewName() {
		ProfileTestEnv.activatedUser();
		ProfileTestEnv.myProfile("Me Myself", "01099990000");
		ProfileMyEditActivity activity = Robolectric.buildActivity(ProfileMyEditActivity.class).setup().get();
		ProfileTestEnv.settle();
		assertEquals("Me Myself", activity.nameEditText.getText().toString());
		String shown = ProfileTestEnv.shownText(activity.getWindow().getDecorView());
		// The digit-only comparison ignores any dashes or spaces the editor adds to the number.
		assertTrue(shown, shown.replaceAll("[^0-9\n]", "").contains("01099990000"));

		activity.nameEditText.setText("Me Again");
		// llBottomButtonSub is the save button, as in the contact editor.
		ProfileTestEnv.click(activity.findViewById(R.id.llBottomButtonSub));

		assertEquals("Me Again", ProfileDao.getMyProfile().getName());
		// Besides the new name, the flag that the own name is filled must hold, since the connect
		// popup asks for a name when it is not.
		assertTrue(ProfileDao.isMyProfileNameFilled());
		// The editor finishes with result code 14 after a save.
		assertEquals(14, shadowOf(activity).getResultCode());
		assertTrue(activity.isFinishing());
	}
}
