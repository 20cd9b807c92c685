package com.skt.prod.phonebook.activity.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AddProfileActivityTest {

	@Test
	public void insertIntentPrefillsTheFormAndSaveWritesTheContact() {
		FakeContactsProvider contacts = ProfileTestEnv.activatedUser();
		Intent insert = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI)
				.setClass(RuntimeEnvironment.getApplication(), AddProfileActivity.class)
				.putExtra(ContactsContract.Intents.Insert.NAME, "Kim Minsu")
				.putExtra(ContactsContract.Intents.Insert.PHONE, "010-2222-3333");
		AddProfileActivity activity = Robolectric.buildActivity(AddProfileActivity.class, insert).setup().get();
		ProfileTestEnv.settle();
		assertEquals("Kim Minsu", activity.nameEditText.getText().toString());

		ProfileTestEnv.click(activity.findViewById(com.skt.prod.phonebook.R.id.llBottomButtonSub));

		Cursor c = contacts.rawQuery("SELECT r._id, r.display_name, d.data1 FROM raw_contacts r JOIN data d"
				+ " ON d.raw_contact_id = r._id WHERE d.mimetype = ?", ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
		assertTrue("no contact was written", c.moveToFirst());
		long id = c.getLong(0);
		assertEquals("Kim Minsu", c.getString(1));
		assertEquals("01022223333", c.getString(2).replaceAll("\\D", ""));
		c.close();

		Intent added = null;
		for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if ("com.skt.prod.phonebook.ADDED_CONTACT_IN_DB".equals(i.getAction())) {
				added = i;
			}
		}
		assertNotNull("ADDED_CONTACT_IN_DB not sent", added);
		assertEquals(id, added.getLongExtra("CONTACT_ID", 0));
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(ProfileDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(id, next.getLongExtra("ID", 0));
		assertTrue(activity.isFinishing());
	}
}
