/*
 * Drives the crop screen through its camera round trip. Setup opens the screen with a square
 * ratio, which makes it start an image capture whose output file the test then writes by hand. An
 * OK result must let the picture be returned with its path and a media record. A cancelled camera
 * must close the screen with a cancelled result.
 */
package com.skt.prod.phonebook.activity.multimedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import com.skt.prod.comm.lib.database.model.ProdMedia;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.profile.ProfileTestEnv;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ImageCropActivityTest {

	private ImageCropActivity activity;
	private Intent camera;

	/** As the profile editor asks for a camera picture (requestId 7) cropped square. */
	@Before
	public void openTheCamera() {
		ProfileTestEnv.activatedUser();
		// The media provider is registered before the activity is built, because creating the
		// screen already starts the camera with a file output.
		Robolectric.setupContentProvider(FakeMediaStoreProvider.class, MediaStore.AUTHORITY);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageCropActivity.class)
				.putExtra("CROP_RATIO", new float[] {1f, 1f}).putExtra("PADDING_RATIO", 0.1f).putExtra("requestId", 7);
		activity = Robolectric.buildActivity(ImageCropActivity.class, intent).setup().get();
		// Read right after setup, so both tests see the camera intent the screen fired while it
		// was being created.
		camera = shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void aTakenPictureIsShownAndOkReturnsItWithItsCrop() throws Exception {
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		assertNotNull(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		// The camera writes the picture to the file the crop screen named.
		File photo = new File(activity.capturePhotoPath);
		// The 120 by 80 JPEG has to exist before the OK result is delivered, because the screen
		// then works from that file.
		photo.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}

		shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
		ProfileTestEnv.settle();
		assertTrue("OK stays disabled until the picture is decoded", activity.okButton.isEnabled());

		ProfileTestEnv.click(activity.findViewById(R.id.okButton));

		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		Intent result = shadowOf(activity).getResultIntent();
		// FILE_PATH and the media record both carry the path of the file the camera wrote.
		assertEquals(photo.getPath(), result.getStringExtra("FILE_PATH"));
		ProdMedia media = result.getParcelableExtra("MEDIA_FILE");
		assertNotNull(media);
		assertEquals(photo.getPath(), media.getFilepath());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void cancellingTheCameraCancelsTheCrop() {
		shadowOf(activity).receiveResult(camera, Activity.RESULT_CANCELED, null);

		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
		assertTrue(activity.isFinishing());
		// A cancelled camera leaves OK disabled.
		assertFalse(activity.okButton.isEnabled());
	}
}
