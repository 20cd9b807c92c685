/*
 * Drives ChangeRepositoryActivity, which lists the accounts that contacts can be written to and
 * makes a picked one the current storage account. setUp gives the T account one contact and the
 * Google account two, declares contact sync adapters for both account types, and opens the screen
 * through invokeActivityForResult with request 1000. It then waits until the account list has
 * loaded. The tests check list order, counts and check marks, and that the bottom button turns on
 * only for a different account. They also check that confirming the change updates
 * AccountPreferences and TAccountHelper and ends with result code 12.
 */
package com.skt.prod.phonebook.activity.setting;

import static com.skt.prod.phonebook.activity.search.SearchAreaFixture.addContact;
import static com.skt.prod.phonebook.activity.search.SearchAreaFixture.tap;
import static com.skt.prod.phonebook.activity.search.SearchAreaFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.SyncAdapterType;
import android.provider.ContactsContract;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.account.TAccountHelper;
import com.skt.prod.phonebook.activity.search.SearchAreaFixture;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.testing.DeviceContacts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;

@RunWith(RobolectricTestRunner.class)
public class ChangeRepositoryActivityTest {

	/**
	 * The constant is shared by setUp and the assertions; matching list items against it relies on
	 * Account equality by name and type.
	 */
	private static final Account GOOGLE = new Account("hong@example.com", "com.google");

	private Activity backupStatus;
	private ChangeRepositoryActivity screen;

	@Before
	public void setUp() {
		Application app = SearchAreaFixture.signedUpUserOffline();
		addContact(11, "Hong Gildong", "010-1234-5678");
		shadowOf(AccountManager.get(app)).addAccount(GOOGLE);
		DeviceContacts.add(GOOGLE, "Lee Jiwon", "010-5555-1111");
		DeviceContacts.add(GOOGLE, "Park Sora", "010-5555-2222");
		// Each entry gives the authority, the account type, userVisible and supportsUploading.
		// Both types are marked as uploadable for contacts, and both accounts are then expected in
		// the list.
		ShadowContentResolver.setSyncAdapterTypes(new SyncAdapterType[] {
				new SyncAdapterType(ContactsContract.AUTHORITY, GOOGLE.type, true, true),
				new SyncAdapterType(ContactsContract.AUTHORITY, SearchAreaFixture.T_ACCOUNT.type, true, true)});
		// Opened as the backup status screen opens it (request 1000).
		backupStatus = Robolectric.buildActivity(Activity.class).setup().get();
		ChangeRepositoryActivity.invokeActivityForResult(backupStatus, 1000);
		ShadowActivity.IntentForResult started = shadowOf(backupStatus).getNextStartedActivityForResult();
		assertEquals(1000, started.requestCode);
		screen = Robolectric.buildActivity(ChangeRepositoryActivity.class, started.intent).setup().visible().get();
		// Both conditions are needed: loadTask must be cleared and the adapter set, so the items
		// exist before the tests read them.
		waitFor("account list", () -> screen.accountLoadTask == null && screen.adapter != null);
	}

	@Test
	public void writableAccountsAreListedWithTheirCountsTheTAccountFirstAndChecked() {
		assertEquals(2, screen.accountItems.size());
		assertEquals(SearchAreaFixture.T_ACCOUNT, screen.accountItems.get(0).getAccount());
		// The counts come from setUp: one contact added for T and two device contacts for Google.
		assertEquals(1, screen.accountItems.get(0).getCount());
		assertTrue(screen.accountItems.get(0).isChecked());
		assertEquals(GOOGLE, screen.accountItems.get(1).getAccount());
		assertEquals(2, screen.accountItems.get(1).getCount());
		assertFalse(screen.bottomButton.isEnabled());

		// Row 0 is the account that is already current and checked, so clicking it leaves the
		// button off.
		screen.accountListView.performItemClick(null, 0, 0);
		assertFalse("the current account is no change", screen.bottomButton.isEnabled());
	}

	@Test
	public void confirmedChangeMakesThePickedAccountCurrent() {
		screen.accountListView.performItemClick(null, 1, 1);
		assertTrue(screen.accountItems.get(1).isChecked());
		assertFalse(screen.accountItems.get(0).isChecked());
		assertTrue(screen.bottomButton.isEnabled());

		tap(screen.bottomButton);
		// The bottom button only asks for confirmation; the dialog's confirm button starts the
		// change.
		SearchAreaFixture.clickInDialog(screen.getString(R.string.confirm));
		waitFor("change", screen::isFinishing);

		// 12 is the code that BackupStatusActivity treats as a finished change.
		assertEquals(12, shadowOf(screen).getResultCode());
		assertEquals(GOOGLE.name, AccountPreferences.getInstance().getCurrentAccountName());
		assertEquals(GOOGLE.type, AccountPreferences.getInstance().getCurrentAccountType());
		assertEquals(GOOGLE, TAccountHelper.getCurrentAccount());
		assertEquals(screen.getString(R.string.setting_change_repository_contacts_complete), SearchAreaFixture.latestToast());
	}
}
