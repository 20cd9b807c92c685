/*
 * Opens BackupStatusActivity as a settings screen would, from a plain host activity. Each test
 * checks which status the screen settles on for a given login id and current account, which top
 * button it then offers and where that button leads. open() relays the recorded launch intent into
 * a real BackupStatusActivity and waits for backupTask to clear, since the status is only known
 * once that task ends. Two contacts are added first so the shown count has a known value.
 */
package com.skt.prod.phonebook.activity.setting;

import static com.skt.prod.phonebook.activity.search.SearchAreaFixture.addContact;
import static com.skt.prod.phonebook.activity.search.SearchAreaFixture.tap;
import static com.skt.prod.phonebook.activity.search.SearchAreaFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.view.View;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.account.TAccountHelper;
import com.skt.prod.phonebook.activity.search.SearchAreaFixture;
import com.skt.prod.phonebook.business.AccountPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class BackupStatusActivityTest {

	private Activity settings;

	@Before
	public void setUp() {
		SearchAreaFixture.signedUpUserOffline();
		addContact(11, "Hong Gildong", "010-1234-5678");
		addContact(12, "Kim Minsu", "010-9999-0000");
		// The plain host activity's shadow records the launch made by invokeActivityForResult.
		settings = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** Opened as the settings' backup row opens it (request 2200). */
	private BackupStatusActivity open() {
		BackupStatusActivity.invokeActivityForResult(settings, 2200);
		// The screen is built from the exact intent the launcher recorded, so its component and
		// extras are covered too.
		BackupStatusActivity screen = Robolectric.buildActivity(BackupStatusActivity.class,
				shadowOf(settings).getNextStartedActivityForResult().intent).setup().visible().get();
		waitFor("status", () -> screen.backupTask == null);
		return screen;
	}

	@Test
	public void withoutALoginTheScreenOffersIt() {
		AccountPreferences.getInstance().setLoginId(""); // signed up without a login id
		BackupStatusActivity screen = open();
		assertEquals(BackupStatusType.TYPE_NEED_LOGIN, screen.backupStatus);
		// The count is the two contacts added in setUp.
		assertEquals("2", screen.contactsCountText.getText().toString());
		assertEquals(screen.getString(R.string.setting_manage_account_button_text), screen.topButton.getText().toString());

		tap(screen.topButton);
		// The top button starts the login screen for a result with request code 1001; that result
		// is fed back below.
		ShadowActivity.IntentForResult login = shadowOf(screen).getNextStartedActivityForResult();
		assertTrue(login.intent.getComponent().getClassName().endsWith("LoginOrCreateNamedActivity"));
		assertEquals(1001, login.requestCode);
		// A completed login closes the status screen with OK.
		shadowOf(screen).receiveResult(login.intent, Activity.RESULT_OK, null);
		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
	}

	@Test
	public void loggedInOnTheTAccountTheBackupIsOk() {
		AccountPreferences.getInstance().setLoginId("hong@example.com");
		BackupStatusActivity screen = open();
		assertEquals(BackupStatusType.TYPE_BACKUP_OK, screen.backupStatus);
		assertEquals(View.GONE, screen.topButton.getVisibility());
		assertEquals("hong@example.com", screen.accountEmailText.getText().toString());
	}

	@Test
	public void loggedInOnAnotherAccountTheStorageMustChange() {
		AccountPreferences.getInstance().setLoginId("hong@example.com");
		// The login id is the same as in the previous test. Only the current account differs: a
		// com.google account registered with the shadow AccountManager and made current through
		// TAccountHelper. That alone turns the status into NEED_CHANGE_REPOSITORY.
		Account google = new Account("hong@example.com", "com.google");
		shadowOf(AccountManager.get(settings)).addAccount(google);
		TAccountHelper.setCurrentAccount(google);
		BackupStatusActivity screen = open();
		assertEquals(BackupStatusType.TYPE_NEED_CHANGE_REPOSITORY, screen.backupStatus);
		assertEquals(screen.getString(R.string.setting_change_repository_button_text), screen.topButton.getText().toString());

		tap(screen.topButton);
		ShadowActivity.IntentForResult change = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(ChangeRepositoryActivity.class.getName(), change.intent.getComponent().getClassName());
		// 12 is the result code ChangeRepositoryActivity finishes with after a change. The status
		// screen treats it as success and itself finishes with RESULT_OK.
		shadowOf(screen).receiveResult(change.intent, 12, null);
		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
	}
}
