package com.skt.prod.phonebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.skt.prod.phonebook.activity.RegistTestSupport;
import com.skt.prod.phonebook.activity.SignedInFixture;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.Accounts;
import standin.backend.Backend;

/**
 * The README's start command: the backend stand-in starts and phonebook.server is aimed at it, then
 * the app starts the way a phone does (the manifest's application, the launcher activity through its
 * real intent). A new user on another carrier's line goes from the first screen through Setup, the
 * terms and the SMS check (the code read from the stand-in, as a user reads the SMS) to the profile
 * screen; each screen's visible texts and buttons are printed.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
	private static final String PHONE = "01055501234";

	@Test
	public void aNewUserRegistersFromTheFirstScreen() {
		Backend backend = TestEnv.backend();
		System.out.println("Backend stand-in at " + backend.url() + " (phonebook.server)");
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof TpdApplication);
		RegistTestSupport.prepare();
		RegistTestSupport.ownerName = "김민수";
		TestEnv.setNetwork(true);
		TestEnv.grantMandatoryPermissions();
		SignedInFixture.setPhoneLine(PHONE, "450080123456789");

		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		// On a first run MainActivity finishes in onCreate (a phone then skips its start and resume).
		Activity main = Robolectric.buildActivity(MainActivity.class, launch).create().get();
		assertTrue(main.isFinishing());

		TutorialActivity tutorial = open(main, TutorialActivity.class);
		RegistTestSupport.click(tutorial.findViewById(R.id.main_tutorial_skip));
		SignedInFixture.idle(500);
		RegistTestSupport.click(tutorial.findViewById(R.id.main_tutorial_start));
		show("Setup's answer", ShadowDialog.getLatestDialog());
		RegistTestSupport.clickDialogButton(tutorial.getString(R.string.confirm));

		BeginAsNewUserActivity begin = open(tutorial, BeginAsNewUserActivity.class);
		TermsActivity terms = open(begin, TermsActivity.class);
		RegistTestSupport.click(terms.findViewById(R.id.check_all_click_area));
		RegistTestSupport.click(terms.findViewById(R.id.agree_btn));

		CreateAnonymousSmsAuthActivity sms = open(terms, CreateAnonymousSmsAuthActivity.class);
		String code = backend.accounts.lastCode(PHONE);
		assertNotNull("no SMS sent to " + PHONE, code);
		System.out.println("SMS to " + PHONE + ": code " + code);
		((EditText) sms.findViewById(R.id.auth_input)).setText(code);
		RegistTestSupport.click(sms.findViewById(R.id.complete_btn));

		CreateMyProfileActivity profile = open(sms, CreateMyProfileActivity.class);
		Accounts.Line line = backend.accounts.lineByPhone(PHONE);
		assertNotNull("no line made at the backend", line);
		assertEquals(line.user.id, AccountPreferences.getInstance().getUserId());
		assertEquals(line.devices.get(0).authId, AccountPreferences.getInstance().getAuthId());
		assertTrue(ShownViews.shownTexts(profile.getWindow().getDecorView()).contains("김민수"));
	}

	/** The activity the given one started last, opened as the system opens it; its texts printed. */
	private static <T extends Activity> T open(Activity from, Class<T> type) {
		Intent intent;
		Intent found = null;
		while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
			if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
				found = intent;
			}
		}
		assertNotNull(from.getClass().getSimpleName() + " opened no " + type.getSimpleName(), found);
		T activity = Robolectric.buildActivity(type, found).setup().visible().get();
		RegistTestSupport.idle();
		System.out.println(type.getSimpleName() + ":");
		for (String line : ShownViews.shownTexts(activity.getWindow().getDecorView())) {
			System.out.println("  " + line);
		}
		return activity;
	}

	private static void show(String what, Dialog dialog) {
		System.out.println(what + ":");
		for (String line : ShownViews.shownTexts(dialog.getWindow().getDecorView())) {
			System.out.println("  " + line);
		}
	}
}
