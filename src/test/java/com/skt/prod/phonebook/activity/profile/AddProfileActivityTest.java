/*
 * Exercises the new-contact form opened by an insert intent that carries a name and a phone
 * number. It covers prefilling and saving, adding a lunar birthday through the add-more-info
 * picker, and attaching a camera picture that passes through the crop screen. It also covers the
 * duplicate-number offer, which hands the entered fields to the co-edit screen instead of writing
 * a second contact. Child screens are driven by hand: each started intent is built into its
 * activity, the activity is operated, and its result code and intent are delivered back to the
 * form with receiveResult.
 */
package com.skt.prod.phonebook.activity.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.multimedia.FakeMediaStoreProvider;
import com.skt.prod.phonebook.activity.multimedia.ImageCropActivity;
import com.skt.prod.phonebook.database.AccountContactStore;
import com.skt.prod.phonebook.database.data.Photo;
import com.skt.prod.phonebook.testing.ShownViews;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class AddProfileActivityTest {

	private static AddProfileActivity openForm() {
		// An ACTION_INSERT on the contacts uri with name and phone extras, routed explicitly to
		// the form class.
		Intent insert = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI)
				.setClass(RuntimeEnvironment.getApplication(), AddProfileActivity.class)
				.putExtra(ContactsContract.Intents.Insert.NAME, "Kim Minsu")
				.putExtra(ContactsContract.Intents.Insert.PHONE, "010-2222-3333");
		AddProfileActivity activity = Robolectric.buildActivity(AddProfileActivity.class, insert).setup().get();
		ProfileTestEnv.settle();
		return activity;
	}

	/** "Add more info", then the given entry of the picker screen, whose result comes back here. */
	private static void addMoreInfo(AddProfileActivity activity, int labelRes) {
		ProfileTestEnv.click(ShownViews.withText(activity.getWindow().getDecorView(),
				activity.getString(R.string.profile_button_add_info)));
		// The add-info button must have started the picker. Its intent is used both to build the
		// picker and to deliver the picker's result.
		Intent pick = shadowOf(activity).getNextStartedActivity();
		assertEquals(ProfileAddMoreInfoActivity.class.getName(), pick.getComponent().getClassName());
		ProfileAddMoreInfoActivity picker = Robolectric.buildActivity(ProfileAddMoreInfoActivity.class, pick).setup().get();
		ListView list = picker.mAddInfoListView;
		// Rows are inflated one by one, and the first whose shown text contains the label gets
		// both a view click and performItemClick. If no row matches, nothing is clicked and the
		// finishing check below catches it.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (ProfileTestEnv.shownText(row).contains(activity.getString(labelRes))) {
				ProfileTestEnv.click(row);
				list.performItemClick(row, i, i);
				break;
			}
		}
		assertTrue(picker.isFinishing());
		// The picker's own result code and intent are handed to the form, as the framework would
		// on return.
		shadowOf(activity).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		ProfileTestEnv.settle();
	}

	@Test
	public void aBirthdayCanBeAddedAsALunarDate() {
		ProfileTestEnv.activatedUser();
		AddProfileActivity activity = openForm();
		// Choosing the event entry opens a type dialog, where birthday is picked.
		addMoreInfo(activity, R.string.additional_info_event);
		ProfileTestEnv.chooseFromList(ShadowDialog.getLatestDialog(), activity.getString(R.string.profile_info_event_birthday));

		// The new event is the last item of the form's info list, so its row view sits at size -
		// 1.
		View eventRow = activity.infoListView.rowViews.get(activity.contactInfoItems.size() - 1);
		ProfileTestEnv.click(eventRow.findViewById(R.id.tv_value));
		Dialog picker = ShadowDialog.getLatestDialog();
		((EditText) picker.findViewById(R.id.tsYear)).setText("1990");
		((EditText) picker.findViewById(R.id.tsMonth)).setText("7");
		((EditText) picker.findViewById(R.id.tsDay)).setText("15");
		// Year 1990, month 7 and day 15 are typed into the date dialog and confirmed.
		ProfileTestEnv.click(picker.findViewById(R.id.llBtnPositive));
		// The shown mark cycles solar -> lunar.
		ProfileTestEnv.click(eventRow.findViewById(R.id.tv_event_solar));
		// One click on the solar mark shows the lunar mark.
		assertEquals(View.VISIBLE, eventRow.findViewById(R.id.tv_event_lunar).getVisibility());

		// Clicking llBottomButtonSub saves the form.
		ProfileTestEnv.click(activity.findViewById(R.id.llBottomButtonSub));

		Cursor c = ProfileTestEnv.query("SELECT data1, data2, data4 FROM data WHERE mimetype = ?",
				ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE);
		assertTrue("no event was saved", c.moveToFirst());
		// Month 7 is stored zero-padded as 1990-07-15. data2 holds the birthday type and, after
		// the switch to lunar, data4 holds 1.
		assertEquals("1990-07-15", c.getString(0));
		assertEquals(ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY, c.getInt(1));
		assertEquals(1, c.getInt(2));
		c.close();
	}

	@Test
	public void aCameraPictureCroppedOnTheFormIsSavedAsTheContactsPhoto() throws Exception {
		ProfileTestEnv.activatedUser();
		// Registered before the form opens, because the crop screen it starts fires the camera
		// with a file output right away.
		Robolectric.setupContentProvider(FakeMediaStoreProvider.class, MediaStore.AUTHORITY);
		AddProfileActivity activity = openForm();
		ProfileTestEnv.click(activity.findViewById(R.id.people_image));
		// Picking "take picture" starts the crop screen rather than the camera itself.
		ProfileTestEnv.chooseFromList(ShadowDialog.getLatestDialog(), activity.getString(R.string.profile_picture_take));

		Intent crop = shadowOf(activity).getNextStartedActivity();
		assertEquals(ImageCropActivity.class.getName(), crop.getComponent().getClassName());
		ImageCropActivity cropper = Robolectric.buildActivity(ImageCropActivity.class, crop).setup().get();
		Intent camera = shadowOf(cropper).getNextStartedActivity();
		// lastScannedFile is where the crop screen asked the camera to write, so a 120 by 120 JPEG
		// is put there before OK is delivered.
		try (FileOutputStream out = new FileOutputStream(FakeMediaStoreProvider.lastScannedFile)) {
			Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(cropper).receiveResult(camera, Activity.RESULT_OK, null);
		ProfileTestEnv.settle();
		ProfileTestEnv.click(cropper.findViewById(R.id.okButton));
		// The crop screen's result is handed back to the form, which must then hold
		// capturePhotoPath.
		shadowOf(activity).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
		ProfileTestEnv.settle();
		assertNotNull("the cropped picture is not on the form", activity.capturePhotoPath);

		ProfileTestEnv.click(activity.findViewById(R.id.llBottomButtonSub));

		// No other contact exists in this test, so the first raw contact is the one the form
		// saved.
		Cursor c = ProfileTestEnv.query("SELECT _id FROM raw_contacts");
		assertTrue("no contact was written", c.moveToFirst());
		long id = c.getLong(0);
		c.close();
		Photo photo = AccountContactStore.getContactDetail(id).getPhotoData();
		assertNotNull("the contact has no photo", photo);
		// A nonzero photo key shows that a photo record was attached.
		assertTrue(photo.getPhotoKey() != 0);
	}

	@Test
	public void aNumberThatAnotherContactHasOffersToAddItThereInstead() {
		ProfileTestEnv.activatedUser();
		// Same digits as the form's 010-2222-3333, stored without dashes, so the form's number
		// matches it.
		long existing = ProfileTestEnv.addContact("Kim M.", "01022223333");
		AddProfileActivity activity = openForm();

		ProfileTestEnv.click(activity.findViewById(R.id.llBottomButtonSub));
		Dialog duplicate = ShadowDialog.getLatestDialog();
		assertTrue(ProfileTestEnv.shownText(duplicate.getWindow().getDecorView())
				.contains(activity.getString(R.string.dialog_button_move_duplicate_contacts)));
		// The upper button takes the move option. The next dialog lists the matching contact by
		// name.
		ProfileTestEnv.click(duplicate.findViewById(R.id.upperBtnContainer));
		ProfileTestEnv.chooseFromList(ShadowDialog.getLatestDialog(), "Kim M.");

		ShadowActivity.IntentForResult merge = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(ProfileCoEditActivity.class.getName(), merge.intent.getComponent().getClassName());
		// Instead of saving, the form starts the co-edit screen for result with request code 1100,
		// the matching contact's id, and the whole original insert intent under
		// addingOriginalIntent.
		assertEquals(1100, merge.requestCode);
		assertEquals(existing, merge.intent.getLongExtra("contactID", 0));
		Intent fields = merge.intent.getParcelableExtra("addingOriginalIntent");
		assertEquals("Kim Minsu", fields.getStringExtra(ContactsContract.Intents.Insert.NAME));
		Cursor c = ProfileTestEnv.query("SELECT COUNT(*) FROM raw_contacts");
		c.moveToFirst();
		// The count stays at 1, the contact added before the form opened.
		assertEquals("no second contact is written", 1, c.getInt(0));
		c.close();
	}

	@Test
	public void insertIntentPrefillsTheFormAndSaveWritesTheContact() {
		ProfileTestEnv.activatedUser();
		Intent insert = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI)
				.setClass(RuntimeEnvironment.getApplication(), AddProfileActivity.class)
				.putExtra(ContactsContract.Intents.Insert.NAME, "Kim Minsu")
				.putExtra(ContactsContract.Intents.Insert.PHONE, "010-2222-3333");
		// Built here rather than through openForm so that the name field can be checked right
		// after setup.
		AddProfileActivity activity = Robolectric.buildActivity(AddProfileActivity.class, insert).setup().get();
		ProfileTestEnv.settle();
		assertEquals("Kim Minsu", activity.nameEditText.getText().toString());

		ProfileTestEnv.click(activity.findViewById(com.skt.prod.phonebook.R.id.llBottomButtonSub));

		Cursor c = ProfileTestEnv.query("SELECT r._id, r.display_name, d.data1 FROM raw_contacts r JOIN data d"
				+ " ON d.raw_contact_id = r._id WHERE d.mimetype = ?", ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
		assertTrue("no contact was written", c.moveToFirst());
		long id = c.getLong(0);
		assertEquals("Kim Minsu", c.getString(1));
		assertEquals("01022223333", c.getString(2).replaceAll("\\D", ""));
		c.close();

		Intent added = null;
		// Every recorded broadcast is scanned, and the last one with the added-contact action is
		// kept.
		for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if ("com.skt.prod.phonebook.ADDED_CONTACT_IN_DB".equals(i.getAction())) {
				added = i;
			}
		}
		assertNotNull("ADDED_CONTACT_IN_DB not sent", added);
		assertEquals(id, added.getLongExtra("CONTACT_ID", 0));
		// After saving, the form opens the detail screen for the new contact id and finishes.
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(ProfileDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(id, next.getLongExtra("ID", 0));
		assertTrue(activity.isFinishing());
	}
}
