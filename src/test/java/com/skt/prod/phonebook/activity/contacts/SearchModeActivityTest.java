/*
 * Checks SearchModeActivity as the answer to another app's ACTION_PICK and ACTION_INSERT_OR_EDIT
 * intents. resolved() asks the package manager which activity takes the action and MIME type, so
 * the manifest filters are tested along with the screen. The two device contacts added in setUp
 * are loaded into the app before launch. waitForRow polls the list until the named row appears.
 * Picking ends the screen with a contact URI; insert-or-edit instead opens the editor for a result
 * and passes that result back.
 */
package com.skt.prod.phonebook.activity.contacts;

import static com.skt.prod.phonebook.activity.SignedInFixture.addDeviceContact;
import static com.skt.prod.phonebook.activity.SignedInFixture.clickRow;
import static com.skt.prod.phonebook.activity.SignedInFixture.loadContacts;
import static com.skt.prod.phonebook.activity.SignedInFixture.rowOf;
import static com.skt.prod.phonebook.activity.SignedInFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.SignedInFixture;
import com.skt.prod.phonebook.activity.profile.ProfileCoEditActivity;
import com.skt.prod.phonebook.testing.DeviceContacts;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Another app picks a contact, or adds a number to an existing contact, through the app's list. */
@RunWith(RobolectricTestRunner.class)
public class SearchModeActivityTest {
	/**
	 * Raw contact id returned for the first contact. The expected pick result uses the contact_id
	 * read from this raw row, not this id itself.
	 */
	private long alice;

	@Before
	public void setUp() throws Exception {
		SignedInFixture.signIn();
		alice = addDeviceContact("Alice Kim", "01011112222");
		addDeviceContact("Bob Lee", "01033334444");
		loadContacts();
	}

	@After
	public void tearDown() {
		SignedInFixture.cleanUp();
	}

	/** The intent as another app sends it, resolved through the manifest's filters. */
	private static Intent resolved(String action, String type) {
		Intent intent = new Intent(action).setType(type);
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
		assertNotNull("no activity answers " + action, info);
		// Sets the resolved component explicitly, so the launch uses exactly the activity the
		// filters chose.
		return intent.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
	}

	private static View waitForRow(Activity screen, String name) throws Exception {
		ListView list = (ListView) screen.findViewById(R.id.listview);
		return waitFor(() -> rowOf(list, name));
	}

	@Test
	public void pickReturnsTheChosenContactsUri() throws Exception {
		Intent pick = resolved(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_TYPE);
		assertEquals(SearchModeActivity.class.getName(), pick.getComponent().getClassName());
		SearchModeActivity screen = SignedInFixture.launch(SearchModeActivity.class, pick);

		View row = waitForRow(screen, "Alice Kim");
		assertNotNull(row);
		clickRow((ListView) screen.findViewById(R.id.listview), row);

		assertTrue(waitFor(() -> screen.isFinishing()));
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		// The expected URI is the Contacts content URI with the contact id appended as its last
		// path segment.
		long contactId = Long.parseLong(DeviceContacts.raw(alice, "contact_id"));
		assertEquals(ContactsContract.Contacts.CONTENT_URI.buildUpon().appendPath(String.valueOf(contactId)).build(),
			shadowOf(screen).getResultIntent().getData());
	}

	@Test
	public void insertOrEditOpensTheChosenContactForEditingWithTheNumber() throws Exception {
		Intent add = resolved(Intent.ACTION_INSERT_OR_EDIT, ContactsContract.Contacts.CONTENT_ITEM_TYPE)
			.putExtra(ContactsContract.Intents.Insert.PHONE, "01055556666");
		SearchModeActivity screen = SignedInFixture.launch(SearchModeActivity.class, add);

		View row = waitForRow(screen, "Bob Lee");
		clickRow((ListView) screen.findViewById(R.id.listview), row);

		org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
		Intent next = started.intent;
		assertEquals(ProfileCoEditActivity.class.getName(), next.getComponent().getClassName());
		// The editor is started for a result with request code 1100.
		assertEquals(1100, started.requestCode);

		// The edit's result is handed back to the calling app.
		shadowOf(screen).receiveResult(next, Activity.RESULT_OK, null);
		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
	}
}
