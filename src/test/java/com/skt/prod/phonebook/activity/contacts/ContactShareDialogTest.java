/*
 * Builds a ContactShareDialog for one contact, with a single other app registered in the shadow
 * package manager as an ACTION_SEND text/plain handler. The list therefore holds exactly two
 * entries: the in-app transfer at position 0 and that app at position 1. setUp lays the list out
 * before every test so the performItemClick calls find child views. The second test depends on
 * data the dialog fills after it is shown, which it awaits through profileName.
 */
package com.skt.prod.phonebook.activity.contacts;

import static com.skt.prod.phonebook.activity.SignedInFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.ListView;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.SignedInFixture;
import com.skt.prod.phonebook.activity.multicheck.TransferSelectActivity;
import com.skt.prod.phonebook.database.model.ContactData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Sharing a contact: the in-app transfer first, then every app that takes plain text. */
@RunWith(RobolectricTestRunner.class)
public class ContactShareDialogTest {
	private Activity caller;
	private ContactShareDialog dialog;
	private ListView list;

	@Before
	public void setUp() throws Exception {
		SignedInFixture.signIn();
		// A messenger on the phone that takes shared text.
		ComponentName messenger = new ComponentName("com.example.messenger", "com.example.messenger.ShareActivity");
		// Registering the activity and then its filter lets queries for ACTION_SEND with
		// text/plain return it. The default category is needed for implicit intents to match.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(messenger);
		IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataType("text/plain");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(messenger, filter);

		caller = Robolectric.buildActivity(Activity.class).setup().get();
		ContactData contact = new ContactData();
		contact.setRawContactId(7);
		contact.setDisplayName("Alice Kim");
		contact.setPrimaryPhoneNumber("01011112222");
		dialog = ContactShareDialog.getContactShareInstance(caller, contact);
		dialog.show();
		list = SignedInFixture.layOut((ListView) dialog.findViewById(R.id.lvApplicationList));
	}

	@After
	public void tearDown() {
		SignedInFixture.cleanUp();
	}

	@Test
	public void firstEntryOpensTheInAppTransferForTheContact() {
		assertEquals(2, list.getAdapter().getCount());
		list.performItemClick(list.getChildAt(0), 0, 0);

		Intent next = shadowOf(caller).getNextStartedActivity();
		assertEquals(TransferSelectActivity.class.getName(), next.getComponent().getClassName());
		// The raw contact id set on the contact is sent as CONTACT_ID, with MULTICHECK_TYPE 1.
		// Choosing the entry also dismisses the dialog.
		assertEquals(7L, next.getLongExtra("CONTACT_ID", 0));
		assertEquals(1, next.getIntExtra("MULTICHECK_TYPE", 0));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void anotherAppGetsTheContactAsText() throws Exception {
		// The app entry is clicked only once profileName is set, because the sent text is then
		// checked for the contact's name.
		waitFor(() -> dialog.profileName != null);
		list.performItemClick(list.getChildAt(1), 1, 1);

		Intent sent = shadowOf(caller).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals("com.example.messenger", sent.getPackage());
		String text = sent.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text, text.contains("Alice Kim"));
		// Non-digits are stripped before the check, so the number may be formatted with any
		// separators.
		assertTrue(text, text.replaceAll("[^0-9]", "").contains("01011112222"));
	}
}
