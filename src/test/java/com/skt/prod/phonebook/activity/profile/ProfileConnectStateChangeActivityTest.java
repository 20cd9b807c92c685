/*
 * Robolectric tests for the screen that changes or ends a profile connection. Setup activates the
 * user and stores their own profile. The helper open builds the screen as the detail screen would,
 * with a profile id, a name and the current open level. The tests check that the user's own id
 * closes the screen at once, and that choosing a level or disconnecting sends the matching
 * request, which offline ends on the API error screen.
 */
package com.skt.prod.phonebook.activity.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.common.HandleApiErrorDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ProfileConnectStateChangeActivityTest {

	@Before
	public void setUp() {
		ProfileTestEnv.activatedUser();
		// myProfile also stores 500 in the account preferences, which is the id
		// ownProfileClosesWith301AndNoDialog passes.
		ProfileTestEnv.myProfile("Me Myself", "01099990000");
	}

	/** As ProfileDetailActivity.connectProfile opens it for a connected contact (request 105). */
	private static ProfileConnectStateChangeActivity open(long profileId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileConnectStateChangeActivity.class)
				.putExtra("PROFILE_ID", profileId).putExtra("NAME", "Hong Gildong").putExtra("CURRENT_PROFILE_OPEN_LEVEL", 1);
		ProfileConnectStateChangeActivity activity = Robolectric.buildActivity(ProfileConnectStateChangeActivity.class, intent).setup().get();
		ProfileTestEnv.settle();
		return activity;
	}

	@Test
	public void ownProfileClosesWith301AndNoDialog() {
		// 500 is the id stored by myProfile, so the screen is handed the user's own profile.
		ProfileConnectStateChangeActivity activity = open(500L);
		assertEquals(301, shadowOf(activity).getResultCode());
		assertTrue(activity.isFinishing());
		// No dialog at all, not just a closed one.
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void choosingALevelSendsTheChange() {
		ProfileConnectStateChangeActivity activity = open(77L);
		Dialog levels = ShadowDialog.getLatestDialog();
		// For another profile the first dialog is the level chooser.
		assertTrue(levels instanceof OpenLevelDialog);

		ProfileTestEnv.click(levels.findViewById(R.id.item_all));
		// The level is only sent when the dialog's negative-side button is pressed after choosing
		// item_all.
		ProfileTestEnv.click(levels.findViewById(R.id.llBtnNegative));

		// Offline, the request comes back with the no-network code and the app shows it.
		Intent error = shadowOf(activity).getNextStartedActivity();
		assertEquals(HandleApiErrorDialog.class.getName(), error.getComponent().getClassName());
		assertEquals("ChangeProfileConnectionLevel", error.getStringExtra("HANDLE_API_ERROR_API_NAME"));
		assertEquals(99, error.getIntExtra("HANDLE_API_ERROR_RESULT_CODE", 0));
	}

	@Test
	public void disconnectAsksWithTheNameThenSendsTheDisconnect() {
		ProfileConnectStateChangeActivity activity = open(77L);
		// Disconnecting first asks for confirmation with the contact's name in the dialog.
		ProfileTestEnv.click(ShadowDialog.getLatestDialog().findViewById(R.id.btnDisconnect));
		String asked = ProfileTestEnv.shownText(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		assertTrue(asked, asked.contains("Hong Gildong"));

		ProfileTestEnv.confirmDialog();

		Intent error = shadowOf(activity).getNextStartedActivity();
		// Only the API name is checked here; it tells the disconnect apart from the level change.
		assertEquals("DestroyProfileConnection", error.getStringExtra("HANDLE_API_ERROR_API_NAME"));
	}
}
