/*
 * Robolectric tests for a saved contact's detail screen. Setup fills the call log, adds the
 * contact and opens the screen by its "ID" extra. The tests cover the shown name and number, VIEW
 * intents from other apps, the call history, the favorite star, the memo and the more menu's edit
 * and delete entries. Stored results are checked with SQL on the fake contacts provider, and
 * screens started by the detail screen are built from the intents it started.
 */
package com.skt.prod.phonebook.activity.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.database.Cursor;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.widget.EditText;

import com.skt.prod.phonebook.R;

import com.skt.prod.phonebook.testing.FakeContactsProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ProfileDetailActivityTest {

	private FakeContactsProvider contacts;
	private long id;
	private ProfileDetailActivity activity;

	@Before
	public void openContact() {
		contacts = ProfileTestEnv.activatedUser();
		FakeCallLogProvider calls = ProfileTestEnv.callLog();
		// One call matches the contact's number and one does not, so the history should hold
		// exactly 1 row.
		calls.addCall("01012345678", CallLog.Calls.MISSED_TYPE, System.currentTimeMillis() - 60000);
		calls.addCall("01077778888", CallLog.Calls.INCOMING_TYPE, System.currentTimeMillis() - 60000);
		// The calls are added before the contact and before the screen is built, so the history
		// sees them when it first loads.
		id = ProfileTestEnv.addContact("Hong Gildong", "01012345678");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileDetailActivity.class).putExtra("ID", id);
		activity = Robolectric.buildActivity(ProfileDetailActivity.class, intent).setup().get();
		ProfileTestEnv.settle();
	}

	@Test
	public void showsTheContactsNameAndNumber() {
		assertFalse(activity.isFinishing());
		String shown = ProfileTestEnv.shownText(activity.getWindow().getDecorView());
		assertTrue(shown, shown.contains("Hong Gildong"));
		assertTrue(shown, shown.replaceAll("[^0-9\n]", "").contains("01012345678"));
	}

	/** VIEW intents from other apps: a contacts uri opens that contact; others are refused. */
	@Test
	public void viewIntentsOpenContactUrisAndRefuseTheRest() {
		// A contacts-provider uri with the raw contact id must open the same contact as the "ID"
		// extra does.
		Intent view = new Intent(Intent.ACTION_VIEW, ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id))
				.setClass(RuntimeEnvironment.getApplication(), ProfileDetailActivity.class);
		ProfileDetailActivity opened = Robolectric.buildActivity(ProfileDetailActivity.class, view).setup().get();
		ProfileTestEnv.settle();
		assertFalse(opened.isFinishing());
		assertTrue(ProfileTestEnv.shownText(opened.getWindow().getDecorView()).contains("Hong Gildong"));

		// A groups uri is refused with its own toast, profile_not_support_group.
		Intent group = new Intent(Intent.ACTION_VIEW, ContentUris.withAppendedId(ContactsContract.Groups.CONTENT_URI, 3))
				.setClass(RuntimeEnvironment.getApplication(), ProfileDetailActivity.class);
		ProfileDetailActivity refused = Robolectric.buildActivity(ProfileDetailActivity.class, group).setup().get();
		assertTrue(refused.isFinishing());
		// Trimmed, because the toast's view may carry padding text around the message.
		assertEquals(refused.getString(R.string.profile_not_support_group), ProfileTestEnv.lastToast().trim());

		// A content uri of another authority, even with a valid id, is refused with
		// profile_not_support_contact.
		Intent foreign = new Intent(Intent.ACTION_VIEW, Uri.parse("content://other.app/contacts/" + id))
				.setClass(RuntimeEnvironment.getApplication(), ProfileDetailActivity.class);
		refused = Robolectric.buildActivity(ProfileDetailActivity.class, foreign).setup().get();
		assertTrue(refused.isFinishing());
		assertEquals(refused.getString(R.string.profile_not_support_contact), ProfileTestEnv.lastToast().trim());
	}

	@Test
	public void historyListsTheCallsWithThisContact() {
		// 01077778888 is left out; only the contact's own number counts.
		assertEquals(1, activity.callLogAdapter.getCount());
	}

	@Test
	public void favoriteButtonStarsTheContact() {
		ProfileTestEnv.click(activity.favoriteButton);

		// The button's selected state and the stored starred flag must both change after one tap.
		assertTrue(activity.favoriteButton.isSelected());
		Cursor c = ProfileTestEnv.query("SELECT starred FROM raw_contacts WHERE _id = ?", String.valueOf(id));
		c.moveToFirst();
		assertEquals(1, c.getInt(0));
		c.close();
	}

	@Test
	public void writingAMemoStoresItOnTheContact() {
		ProfileTestEnv.click(activity.memoEditButton);
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_custom_type)).setText("Owes me lunch");
		// The memo is saved only by the dialog's positive button and ends up as a Note data row on
		// this raw contact.
		ProfileTestEnv.confirmDialog();

		Cursor c = ProfileTestEnv.query("SELECT data1 FROM data WHERE raw_contact_id = ? AND mimetype = ?", String.valueOf(id),
				ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE);
		assertTrue("no memo row", c.moveToFirst());
		assertEquals("Owes me lunch", c.getString(0));
		c.close();
	}

	@Test
	public void moreMenuEditOpensTheEditorForThisContact() {
		ProfileTestEnv.click(activity.findViewById(R.id.ll_right));
		ProfileTestEnv.chooseFromList(ShadowDialog.getLatestDialog(), activity.getString(R.string.profile_more_edit));

		Intent edit = shadowOf(activity).getNextStartedActivity();
		assertEquals(ProfileCoEditActivity.class.getName(), edit.getComponent().getClassName());
		// The editor gets the raw contact id under "contactID", the key ProfileCoEditActivity
		// reads.
		assertEquals(id, edit.getLongExtra("contactID", 0));
	}

	@Test
	public void moreMenuDeleteAsksThenDeletesTheContactAndClosesTheScreen() {
		ProfileTestEnv.click(activity.findViewById(R.id.ll_right));
		ProfileTestEnv.chooseFromList(ShadowDialog.getLatestDialog(), activity.getString(R.string.profile_more_delete));

		Intent delete = shadowOf(activity).getNextStartedActivity();
		assertEquals(ContactsDeleteActivity.class.getName(), delete.getComponent().getClassName());
		// The delete popup is a separate activity, so it is built here from the intent the detail
		// screen started.
		ContactsDeleteActivity popup = Robolectric.buildActivity(ContactsDeleteActivity.class, delete).setup().get();
		ProfileTestEnv.settle();
		ProfileTestEnv.confirmDialog();
		// After the confirm, the popup returns result code 15 and closes.
		assertEquals(15, shadowOf(popup).getResultCode());
		assertTrue(popup.isFinishing());
		Cursor c = ProfileTestEnv.query("SELECT deleted FROM raw_contacts WHERE _id = ?", String.valueOf(id));
		c.moveToFirst();
		// The raw contact is only flagged deleted (1) rather than removed from raw_contacts.
		assertEquals(1, c.getInt(0));
		c.close();

		// Passing the popup's result back by hand shows that the detail screen closes too and
		// passes 15 on to its own caller.
		shadowOf(activity).receiveResult(delete, 15, null);
		assertTrue(activity.isFinishing());
		assertEquals(15, shadowOf(activity).getResultCode());
	}
}
