/*
 * Robolectric tests for the contact editor opened on an existing raw contact by its "contactID".
 * Setup adds a contact to the fake contacts provider and builds the editor. Tests drive its rows,
 * dialogs and the "add more info" picker, press the save button (llBottomButtonSub), and then
 * check the saved rows with SQL on the provider's tables. The picker is a separate activity, so
 * addMoreInfo builds it from the intent the editor started and passes its result back by hand. A
 * separate test opens the editor with fields handed over from the new-contact form.
 */
package com.skt.prod.phonebook.activity.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.database.ContactCache;
import com.skt.prod.phonebook.database.model.GroupModel;

import com.skt.prod.phonebook.testing.FakeContactsProvider;
import com.skt.prod.phonebook.testing.ShownViews;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ProfileCoEditActivityTest {

	private FakeContactsProvider contacts;
	private long id;
	private ProfileCoEditActivity activity;

	/** As the detail screen's "edit" opens the editor (request 101). */
	@Before
	public void openTheEditor() {
		contacts = ProfileTestEnv.activatedUser();
		// The number is stored with dashes; editorShowsTheContactAndSavesAChangedName still finds
		// it by comparing digits only.
		id = ProfileTestEnv.addContact("Lee Sora", "010-5555-6666");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileCoEditActivity.class).putExtra("contactID", id);
		activity = Robolectric.buildActivity(ProfileCoEditActivity.class, intent).setup().get();
		ProfileTestEnv.settle();
	}

	/** "Add more info", then the given entry of the picker screen, whose result comes back here. */
	private void addMoreInfo(int labelRes) {
		// The button is found by its shown label, so renaming the string resource keeps this
		// working while a layout change does not break it.
		ProfileTestEnv.click(ShownViews.withText(activity.getWindow().getDecorView(),
				activity.getString(R.string.profile_button_add_info)));
		Intent pick = shadowOf(activity).getNextStartedActivity();
		// The picker is built from the very intent the editor started, so it gets the same extras
		// and request data.
		ProfileAddMoreInfoActivity picker = Robolectric.buildActivity(ProfileAddMoreInfoActivity.class, pick).setup().get();
		ListView list = picker.mAddInfoListView;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (ProfileTestEnv.shownText(row).contains(activity.getString(labelRes))) {
				// If no row contains the label, nothing is clicked and the picker hands back
				// whatever result it already had.
				list.performItemClick(row, i, i);
				break;
			}
		}
		// The editor is not notified automatically in Robolectric, so the picker's result code and
		// data are delivered to onActivityResult here.
		shadowOf(activity).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		ProfileTestEnv.settle();
	}

	@Test
	public void aPhoneWithItsOwnLabelIsSavedUnderThatLabel() {
		addMoreInfo(R.string.additional_info_phone);
		// Picking the "direct" label opens a second dialog for a custom label text.
		ProfileTestEnv.chooseFromList(ShadowDialog.getLatestDialog(), activity.getString(R.string.profile_info_phone_direct));
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_custom_type)).setText("  Studio ");
		ProfileTestEnv.confirmDialog();
		// The row added last sits at index size - 1 of the editor's item list.
		View row = activity.infoListView.rowViews.get(activity.contactInfoItems.size() - 1);
		((EditText) row.findViewById(R.id.et_value)).setText("0212345678");

		ProfileTestEnv.click(activity.findViewById(R.id.llBottomButtonSub));

		Cursor c = ProfileTestEnv.query("SELECT data2, data3 FROM data WHERE raw_contact_id = ? AND mimetype = ? AND data1 = ?",
				String.valueOf(id), ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, "0212345678");
		assertTrue("the new number was not saved", c.moveToFirst());
		// The custom label is expected as TYPE_CUSTOM in data2, with its text in data3.
		assertEquals(ContactsContract.CommonDataKinds.Phone.TYPE_CUSTOM, c.getInt(0));
		assertEquals("Studio", c.getString(1));
		c.close();
	}

	@Test
	public void aGroupChosenInTheEditorBecomesAMembership() {
		GroupModel climbing = new GroupModel();
		climbing.setTitle("Climbing");
		// The group is created through the app's cache so that the group picker lists it; a
		// non-positive id would mean the insert failed.
		long groupId = ContactCache.getInstance().insertCustomGroup(climbing);
		assertTrue(groupId > 0);

		// The form always has a group row; tapping it opens the group choice.
		View groupRow = activity.infoListView.rowViews.get(activity.infoListView.getGroupViewPosition());
		ProfileTestEnv.click(groupRow.findViewById(R.id.tv_value));
		ProfileTestEnv.chooseFromList(ShadowDialog.getLatestDialog(), "Climbing");
		ProfileTestEnv.confirmDialog();
		// The save button is pressed only after the group dialog has been confirmed; saving
		// earlier would leave no membership.
		ProfileTestEnv.click(activity.findViewById(R.id.llBottomButtonSub));

		Cursor c = ProfileTestEnv.query("SELECT data1 FROM data WHERE raw_contact_id = ? AND mimetype = ?",
				String.valueOf(id), ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE);
		assertTrue("no membership was saved", c.moveToFirst());
		// The membership row's data1 must hold the new group's id.
		assertEquals(groupId, c.getLong(0));
		c.close();
	}

	@Test
	public void fieldsHandedOverFromTheNewContactFormAreAddedToThisContact() {
		// As AddProfileActivity.launchCoEditActivity hands a duplicate's new fields over (request 1100).
		Intent fields = new Intent(Intent.ACTION_INSERT_OR_EDIT)
				.putExtra(ContactsContract.Intents.Insert.NAME, "Lee Sora")
				.putExtra(ContactsContract.Intents.Insert.EMAIL, "sora@mail.example");
		// The fields travel inside a nested intent under "addingOriginalIntent", and
		// "fromDuplicateAction" makes the editor merge them into the existing contact.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileCoEditActivity.class).putExtra("contactID", id)
				.putExtra("addingOriginalIntent", fields).putExtra("fromDuplicateAction", true);
		ProfileCoEditActivity merge = Robolectric.buildActivity(ProfileCoEditActivity.class, intent).setup().get();
		ProfileTestEnv.settle();
		String shown = ProfileTestEnv.shownText(merge.getWindow().getDecorView());
		// The handed-over e-mail must already be shown before saving, not only written on save.
		assertTrue(shown, shown.contains("sora@mail.example"));

		ProfileTestEnv.click(merge.findViewById(R.id.llBottomButtonSub));

		Cursor c = ProfileTestEnv.query("SELECT data1 FROM data WHERE raw_contact_id = ? AND mimetype = ?",
				String.valueOf(id), ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);
		assertTrue("the handed-over e-mail was not saved", c.moveToFirst());
		assertEquals("sora@mail.example", c.getString(0));
		c.close();
	}

	@Test
	public void editorShowsTheContactAndSavesAChangedName() {
		assertEquals("Lee Sora", activity.nameEditText.getText().toString());
		String shown = ProfileTestEnv.shownText(activity.getWindow().getDecorView());
		assertTrue(shown, shown.replaceAll("[^0-9\n]", "").contains("01055556666"));

		activity.nameEditText.setText("Lee Sora Kim");
		ProfileTestEnv.click(activity.findViewById(R.id.llBottomButtonSub));

		Cursor c = ProfileTestEnv.query("SELECT display_name FROM raw_contacts WHERE _id = ?", String.valueOf(id));
		c.moveToFirst();
		assertEquals("Lee Sora Kim", c.getString(0));
		c.close();
		Intent updated = null;
		// Every broadcast is scanned and the last one with the action is kept; any one is enough
		// for the check.
		for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if ("com.skt.prod.phonebook.UPDATED_CONTACT_IN_DB".equals(i.getAction())) {
				updated = i;
			}
		}
		assertNotNull("UPDATED_CONTACT_IN_DB not sent", updated);
		// After a successful save the editor closes itself.
		assertTrue(activity.isFinishing());
	}
}
