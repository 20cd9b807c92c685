/*
 * Runs the whole first-run sign-up of a new user against the test backend, screen by screen, with
 * RegistTestSupport and printing what each screen shows. Each step taps a control and then opens
 * the activity that the previous screen started, so the steps must run in this order. The backend
 * has an SMS code only after the terms screen has led into the SMS screen, and the stored account
 * ids can be compared only after the code is accepted. The print helpers write the visible texts
 * to standard output for reading the run; they assert nothing.
 */
package com.skt.prod.phonebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.skt.prod.phonebook.activity.RegistTestSupport;
import com.skt.prod.phonebook.activity.account.CreateMyProfileActivity;
import com.skt.prod.phonebook.activity.main.BeginAsNewUserActivity;
import com.skt.prod.phonebook.activity.main.MainActivity;
import com.skt.prod.phonebook.activity.main.TutorialActivity;
import com.skt.prod.phonebook.activity.regist.CreateAnonymousSmsAuthActivity;
import com.skt.prod.phonebook.activity.regist.TermsActivity;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.testing.ShownViews;
import com.skt.prod.phonebook.testing.TestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.Accounts;
import standin.backend.Backend;

/**
 * The README's start command: the backend stand-in starts and phonebook.server is aimed at it, then
 * the app starts the way a phone does (the manifest's application, the launcher activity through its
 * real intent). A new user on another carrier's line goes from the first screen through Setup, the
 * terms and the SMS check (the code read from the stand-in, as a user reads the SMS) and the profile
 * screen to the main screen; each screen's visible texts and buttons are printed.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
	/**
	 * The line used for sign-up; both the SMS code and the line created at the backend are looked
	 * up by it.
	 */
	private static final String PHONE = "01055501234";

	@Test
	public void aNewUserRegistersFromTheFirstScreen() {
		// Getting the backend starts it, and its accounts are read later for the SMS code and for
		// the line that sign-up creates.
		Backend backend = TestEnv.backend();
		System.out.println("Backend stand-in at " + backend.url() + " (phonebook.server)");
		Application app = RuntimeEnvironment.getApplication();
		// Confirms that Robolectric built the application class named in the manifest.
		assertTrue(app instanceof TpdApplication);
		// prepare resets the device and clears ownerName, so the owner's name must be set after
		// it; the profile screen later shows this name.
		RegistTestSupport.prepare();
		RegistTestSupport.ownerName = "김민수";

		// After startApp, a dialog is showing over the intro, and it must be confirmed before the
		// next screen is opened.
		TutorialActivity tutorial = RegistTestSupport.startApp(PHONE, "450080123456789");
		print(tutorial);
		print(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		RegistTestSupport.clickDialogButton(tutorial.getString(R.string.confirm));

		BeginAsNewUserActivity begin = open(tutorial, BeginAsNewUserActivity.class);
		TermsActivity terms = open(begin, TermsActivity.class);
		// All terms are checked first; the agree button is tapped only after that.
		RegistTestSupport.click(terms.findViewById(R.id.check_all_click_area));
		RegistTestSupport.click(terms.findViewById(R.id.agree_btn));

		CreateAnonymousSmsAuthActivity sms = open(terms, CreateAnonymousSmsAuthActivity.class);
		// The code exists only after the SMS screen has asked the backend to send it.
		String code = backend.accounts.lastCode(PHONE);
		assertNotNull("no SMS sent to " + PHONE, code);
		System.out.println("SMS to " + PHONE + ": code " + code);
		RegistTestSupport.type(sms, R.id.auth_input, code);
		RegistTestSupport.click(sms.findViewById(R.id.complete_btn));

		CreateMyProfileActivity profile = open(sms, CreateMyProfileActivity.class);
		Accounts.Line line = backend.accounts.lineByPhone(PHONE);
		assertNotNull("no line made at the backend", line);
		// The user id and auth id stored on the device must equal those of the user and first
		// device that the backend created for this line.
		assertEquals(line.user.id, AccountPreferences.getInstance().getUserId());
		assertEquals(line.devices.get(0).authId, AccountPreferences.getInstance().getAuthId());
		assertTrue(ShownViews.shownTexts(profile.getWindow().getDecorView()).contains("김민수"));
		RegistTestSupport.click(profile.findViewById(R.id.complete_btn));
		// Opening MainActivity asserts that the profile screen started it, which ends the flow.
		open(profile, MainActivity.class);
	}

	/**
	 * Builds the activity of this type that from started, using RegistTestSupport.open, and prints
	 * its texts before returning it.
	 */
	private static <T extends Activity> T open(Activity from, Class<T> type) {
		T activity = RegistTestSupport.open(from, type);
		print(activity);
		return activity;
	}

	private static void print(Activity activity) {
		System.out.println(activity.getClass().getSimpleName() + ":");
		print(activity.getWindow().getDecorView());
	}

	private static void print(View root) {
		for (String line : ShownViews.shownTexts(root)) {
			System.out.println("  " + line);
		}
	}
}
