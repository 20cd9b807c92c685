/*
 * Checks that contact photos make a round trip through the backend. One test adds a contact with a
 * JPEG photo on a member's first device and syncs. It then syncs a second device on the same line
 * and opens the contact's profile screen, waiting until that screen shows the photo's colour. The
 * other test runs the contact add and then the photo upload after the device's access token has
 * been replaced, and expects the upload to return result code 0.
 */
package com.skt.prod.phonebook.sync.server.image;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.provider.ContactsContract;

import com.skt.prod.phonebook.account.TAccountHelper;
import com.skt.prod.phonebook.activity.profile.ProfileDetailActivity;
import com.skt.prod.phonebook.sync.server.api.contact.AddContactsRequest;
import com.skt.prod.phonebook.testing.DeviceContacts;
import com.skt.prod.phonebook.testing.TestEnv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import standin.backend.Accounts;

/** A contact's photo goes up to the backend stand-in from one device of a member and is shown on another. */
@RunWith(RobolectricTestRunner.class)
public class ContactPhotoThroughBackendTest {

	/**
	 * The test image is filled with this one colour. showsTeal checks the shown photo against its
	 * red, green and blue bytes 0x20, 0x88 and 0x78.
	 */
	private static final int TEAL = 0x208878;

	/** Whether the view shows a photo of about the colour (JPEG shifts colours a little). */
	private static boolean showsTeal(ProfileDetailActivity detail) {
		// Anything other than a BitmapDrawable counts as no photo yet, so the waiting check simply
		// returns false.
		if (!(detail.mImageBG.getDrawable() instanceof BitmapDrawable)) {
			return false;
		}
		Bitmap shown = ((BitmapDrawable) detail.mImageBG.getDrawable()).getBitmap();
		// Only the centre pixel is sampled, with a tolerance below 12 per channel. For example, a
		// decoded green of 0x80 (128) against 0x88 (136) differs by 8 and passes.
		int pixel = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
		return Math.abs(Color.red(pixel) - 0x20) < 12 && Math.abs(Color.green(pixel) - 0x88) < 12 && Math.abs(Color.blue(pixel) - 0x78) < 12;
	}

	@Test
	public void aContactPhotoUploadedFromOneDeviceIsShownOnTheOther() throws Exception {
		Accounts.Device first = TestEnv.member("Kim Minsu", "01011112222");
		// Built on the first device's line, so both devices belong to the same member.
		Accounts.Device second = TestEnv.device(first.line);
		BufferedImage teal = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 96; x++) {
			for (int y = 0; y < 96; y++) {
				teal.setRGB(x, y, TEAL);
			}
		}
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		ImageIO.write(teal, "jpg", jpeg);

		TestEnv.install(first);
		addContactWithPhoto(jpeg.toByteArray());
		TestEnv.serverSync();

		TestEnv.install(second);
		TestEnv.serverSync();
		// Takes the first contact id under the second device's account, so it relies on the synced
		// contact being there.
		Intent open = new Intent(TestEnv.app(), ProfileDetailActivity.class)
				.putExtra("ID", DeviceContacts.ids(TAccountHelper.getTAccount()).get(0));
		ProfileDetailActivity detail = Robolectric.buildActivity(ProfileDetailActivity.class, open).setup().get();
		// The check goes to TestEnv.await rather than one assert, so the photo may appear after
		// setup returns.
		TestEnv.await(() -> showsTeal(detail));
	}

	@Test
	public void aPhotoUploadRefusedForItsTokenGoesUpWithTheNewToken() throws Exception {
		Accounts.Device device = TestEnv.member("Lee Jiwoo", "01033334444");
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
		TestEnv.install(device);
		addContactWithPhoto(jpeg.toByteArray());
		// The contact add runs and its results are processed before the image upload starts.
		AddContactsRequest add = new AddContactsRequest();
		assertTrue(add.prepareSyncData());
		add.processResults(add.sync().mResultBody);

		// the server has dropped the token the app holds
		device.accessToken = "revoked";
		// Code 0 is expected even though the device's token was replaced just above.
		UploadContactImageSync upload = new UploadContactImageSync();
		assertTrue(upload.prepareSyncData());
		assertEquals(0, upload.sync().mResultCode);
	}

	private static void addContactWithPhoto(byte[] jpeg) {
		ContentValues photo = new ContentValues();
		// The raw contact id returned by DeviceContacts.add ties this photo row to the new
		// contact.
		photo.put("raw_contact_id", DeviceContacts.add(TAccountHelper.getTAccount(), "Han Seo", "010-7777-8888"));
		photo.put("mimetype", ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE);
		// data15 is the Photo kind's blob column, holding the JPEG bytes.
		photo.put("data15", jpeg);
		TestEnv.app().getContentResolver().insert(ContactsContract.Data.CONTENT_URI, photo);
	}
}
