/*
 * Opens the directory-entry detail screen with an ExchangeContactModel rebuilt from a hand-written
 * Parcel. It checks the joined name, domain label, email and number the screen shows. It also
 * checks that the save button starts the new-contact form for result with the name and number
 * filled in.
 */
package com.skt.prod.phonebook.activity.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcel;
import android.provider.ContactsContract;

import com.skt.prod.comm.lib.database.model.ExchangeContactModel;
import com.skt.prod.phonebook.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ExchangeProfileDetailActivityTest {

	private ExchangeProfileDetailActivity activity;

	/** A directory entry as the corporate search delivers it (parcelled). */
	private static ExchangeContactModel directoryEntry() {
		// Parcel reads are positional, so the twelve strings, the int, the long and the final null
		// string must follow the order in which the model's Parcel constructor reads them.
		Parcel p = Parcel.obtain();
		for (String field : new String[] {"Yoon Hana", "01077776666", "01077776666", "0233334444", "", "Hana", "Yoon",
				"Tower 3", "Manager", "Example Corp", "hyoon", "hana@corp.example"}) {
			p.writeString(field);
		}
		p.writeInt(0);
		p.writeLong(55L);
		p.writeString(null);
		// Rewinds to the start so that the constructor reads from the first written value rather
		// than from the end.
		p.setDataPosition(0);
		ExchangeContactModel model = new ExchangeContactModel(p);
		// The Parcel is returned to the pool once the constructor has read it.
		p.recycle();
		return model;
	}

	@Before
	public void openTheEntry() {
		ProfileTestEnv.activatedUser();
		ProfileTestEnv.callLog();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExchangeProfileDetailActivity.class)
				.putExtra(ExchangeContactModel.class.getSimpleName(), directoryEntry());
		activity = Robolectric.buildActivity(ExchangeProfileDetailActivity.class, intent).setup().get();
		ProfileTestEnv.settle();
	}

	@Test
	public void showsTheCorporateEntryWithItsDomainLabel() {
		String shown = ProfileTestEnv.shownText(activity.getWindow().getDecorView());
		// Last and first name joined as Korean names are written.
		assertTrue(shown, shown.contains("YoonHana"));
		assertTrue(shown, shown.contains(activity.getString(R.string.setting_exchange_server_default_domain)));
		assertTrue(shown, shown.contains("hana@corp.example"));
		// Only digits and newlines are kept, so separators inside a number vanish while separate
		// lines stay apart.
		assertTrue(shown, shown.replaceAll("[^0-9\n]", "").contains("01077776666"));
	}

	@Test
	public void saveOpensTheNewContactFormFilledFromTheEntry() {
		ProfileTestEnv.click(activity.mSaveContactBtn);

		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		// The form is started for result with request code 1100.
		assertEquals(1100, started.requestCode);
		Intent add = started.intent;
		assertEquals(AddProfileActivity.class.getName(), add.getComponent().getClassName());
		assertEquals(Intent.ACTION_INSERT, add.getAction());
		// The name passed on is the same joined form the screen shows.
		assertEquals("YoonHana", add.getStringExtra(ContactsContract.Intents.Insert.NAME));
		assertEquals("01077776666", add.getStringExtra(ContactsContract.Intents.Insert.PHONE));
	}
}
