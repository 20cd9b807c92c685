/*
 * Checks the first profile screen, from a name filled in from the owner card through to saving and
 * leaving. pickCharacter() plays the full round trip to the icon screen by answering its request
 * with SELECTED_ICON 3. The save test replaces the AsyncTask executor with a list, so the upload
 * runs only when the test calls it, after the network has been switched off; this separates the
 * local save from the failed upload.
 */
package com.skt.prod.phonebook.activity.account;

import static com.skt.prod.phonebook.activity.RegistTestSupport.click;
import static com.skt.prod.phonebook.activity.RegistTestSupport.nextApiError;
import static com.skt.prod.phonebook.activity.RegistTestSupport.nextForResult;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.RegistTestSupport;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.database.profile.ProfileDao;
import com.skt.prod.phonebook.testing.TestEnv;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CreateMyProfileActivityTest {

	@Before
	public void setUp() {
		RegistTestSupport.prepare();
	}

	private static CreateMyProfileActivity open() {
		return Robolectric.buildActivity(CreateMyProfileActivity.class).setup().get();
	}

	/** Picks character icon 3 through the icon screen, as the user does from the photo menu. */
	private static void pickCharacter(CreateMyProfileActivity activity) {
		click(activity.profileImageView);
		RegistTestSupport.clickDialogListItem(activity.getString(R.string.profile_character_choose));
		ShadowActivity.IntentForResult icons = nextForResult(activity);
		// The icon screen must be started for request code 5; the result intent answers that same
		// request with icon 3.
		assertEquals(5, icons.requestCode);
		shadowOf(activity).receiveResult(icons.intent, Activity.RESULT_OK, new Intent().putExtra("SELECTED_ICON", 3));
		// Idling lets the screen apply the result before the caller checks iconIndex.
		RegistTestSupport.idle();
	}

	@Test
	public void nameIsTakenFromTheOwnersCardAndEnablesComplete() {
		// A Hangul name is taken into the field and enables complete; the Latin name below leaves
		// it empty and complete disabled.
		RegistTestSupport.ownerName = "홍길동";
		CreateMyProfileActivity activity = open();
		assertEquals("홍길동", activity.nameInput.getText().toString());
		assertTrue(activity.findViewById(R.id.complete_btn).isEnabled());

		RegistTestSupport.ownerName = "John Smith";
		activity = open();
		assertEquals("", activity.nameInput.getText().toString());
		assertFalse(activity.findViewById(R.id.complete_btn).isEnabled());
	}

	@Test
	public void photoMenuSetsACharacterIcon() {
		CreateMyProfileActivity activity = open();
		pickCharacter(activity);
		assertEquals(3, activity.iconIndex);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.small_camera_btn).getVisibility());
	}

	@Test
	public void completeSavesTheProfileLocallyAndReportsAFailedUpload() {
		// Just signed up: the account and its profile row exist.
		AccountPreferences.getInstance().setAccountInfo(5L, 6L, "pw", 7L, 8L, 9L, "", null, null);
		// The profile row exists before the screen opens, so complete updates it and
		// getMyProfile() can read the name back.
		ProfileDao.createMyProfile();
		CreateMyProfileActivity activity = open();
		activity.nameInput.setText("김철수");
		pickCharacter(activity);
		TestEnv.setNetwork(true);
		final List<Runnable> background = new ArrayList<Runnable>();
		// Every AsyncTask is queued in the list instead of running, so exactly one task is
		// captured after complete and runs only when called.
		ShadowPausedAsyncTask.overrideExecutor(background::add);
		click(activity.findViewById(R.id.complete_btn));
		assertEquals(1, background.size());
		// The connection drops before the save reaches the server.
		TestEnv.setNetwork(false);
		// The captured task runs with the network off, and idle() delivers its result to the main
		// thread.
		background.get(0).run();
		RegistTestSupport.idle();

		// The local row keeps the new name although the upload failed; the screen stays open,
		// shows the server error toast and drops its upload task.
		assertEquals("김철수", ProfileDao.getMyProfile().getName());
		assertEquals(activity.getString(R.string.error_server_default), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		assertNull(activity.uploadTask);
	}

	@Test
	public void completeWithoutNetworkIsRefused() {
		CreateMyProfileActivity activity = open();
		activity.nameInput.setText("김철수");
		click(activity.findViewById(R.id.complete_btn));
		// Without network, complete reports "99 client" instead of starting the upload.
		assertEquals("99 client", nextApiError(activity));
	}

	@Test
	public void backMustBePressedTwiceToLeave() {
		CreateMyProfileActivity activity = open();
		// The first back press only warns with a toast; a second one finishes the screen.
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
		assertEquals(activity.getString(R.string.back_key_press_warning_msg), ShadowToast.getTextOfLatestToast());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
