package com.skt.prod.phonebook.activity.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;

import com.skt.prod.phonebook.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProfileCoEditActivityTest {

	@Test
	public void editorShowsTheContactAndSavesAChangedName() {
		FakeContactsProvider contacts = ProfileTestEnv.activatedUser();
		long id = ProfileTestEnv.addContact("Lee Sora", "010-5555-6666");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileCoEditActivity.class).putExtra("contactID", id);
		ProfileCoEditActivity activity = Robolectric.buildActivity(ProfileCoEditActivity.class, intent).setup().get();
		ProfileTestEnv.settle();
		assertEquals("Lee Sora", activity.nameEditText.getText().toString());
		String shown = ProfileTestEnv.shownText(activity.getWindow().getDecorView());
		assertTrue(shown, shown.replaceAll("[^0-9\n]", "").contains("01055556666"));

		activity.nameEditText.setText("Lee Sora Kim");
		ProfileTestEnv.click(activity.findViewById(R.id.llBottomButtonSub));

		Cursor c = contacts.rawQuery("SELECT display_name FROM raw_contacts WHERE _id = ?", String.valueOf(id));
		c.moveToFirst();
		assertEquals("Lee Sora Kim", c.getString(0));
		c.close();
		Intent updated = null;
		for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if ("com.skt.prod.phonebook.UPDATED_CONTACT_IN_DB".equals(i.getAction())) {
				updated = i;
			}
		}
		assertNotNull("UPDATED_CONTACT_IN_DB not sent", updated);
		assertTrue(activity.isFinishing());
	}
}
