/*
 * Drives CopyMoveAccountActivity, which copies or moves contacts from a source (an account with
 * contacts, or iCloud) to a different writable account. open() starts it from a plain host
 * activity through invokeActivity and waits for both account lists to load. Picking an account as
 * source opens SelectContactsActivity with request 6, and the tests supply that screen's answer
 * directly through onActivityResult. They then pick the target in the dialog, confirm, and wait on
 * the static transferTask before checking the toast, each account's contacts and the reset screen.
 * A preselected account fixes the source and offers only a move.
 */
package com.skt.prod.phonebook.activity.setting;

import static com.skt.prod.phonebook.activity.search.SearchAreaFixture.addContact;
import static com.skt.prod.phonebook.activity.search.SearchAreaFixture.dialogTexts;
import static com.skt.prod.phonebook.activity.search.SearchAreaFixture.tap;
import static com.skt.prod.phonebook.activity.search.SearchAreaFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SyncAdapterType;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.multicheck.SelectContactsActivity;
import com.skt.prod.phonebook.activity.search.SearchAreaFixture;
import com.skt.prod.phonebook.testing.DeviceContacts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class CopyMoveAccountActivityTest {

	private static final Account GOOGLE = new Account("hong@example.com", "com.google");

	private Application app;

	@Before
	public void setUp() {
		app = SearchAreaFixture.signedUpUserOffline();
		addContact(11, "Hong Gildong", "010-1234-5678");
		addContact(12, "Kim Minsu", "010-9999-0000");
		// Google has no contacts at this point, so among the accounts only T, with its two
		// contacts, can be a source until a test adds device contacts.
		shadowOf(AccountManager.get(app)).addAccount(GOOGLE);
		// The device's contact sync adapters: both accounts can be written to.
		ShadowContentResolver.setSyncAdapterTypes(new SyncAdapterType[] {
				new SyncAdapterType(ContactsContract.AUTHORITY, SearchAreaFixture.T_ACCOUNT.type, true, true),
				new SyncAdapterType(ContactsContract.AUTHORITY, GOOGLE.type, true, true)});
		// transferTask is static and the tests wait for it to become null, so a value left by an
		// earlier test must not carry over.
		CopyMoveAccountActivity.transferTask = null;
	}

	private CopyMoveAccountActivity open(Account preselected) {
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		CopyMoveAccountActivity.invokeActivity(caller, preselected);
		// invokeActivity starts the screen without asking for a result, so the intent comes from
		// getNextStartedActivity.
		Intent intent = shadowOf(caller).getNextStartedActivity();
		assertEquals(CopyMoveAccountActivity.class.getName(), intent.getComponent().getClassName());
		CopyMoveAccountActivity activity = Robolectric.buildActivity(CopyMoveAccountActivity.class, intent).setup().visible().get();
		waitFor("account lists", () -> activity.loadTask == null && activity.fromItems != null);
		return activity;
	}

	/** Taps a row of the shown account picker. */
	private static void pick(int row) {
		ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.lvAccountList);
		// The row view is made by the adapter and passed with the position, so the click handler
		// receives a real row view, as a user tap would give it.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
	}

	@Test
	public void sourcesAreAccountsWithContactsThenICloudAndTargetsAreWritableAccounts() {
		CopyMoveAccountActivity activity = open(null);
		// Sources are the T account with its two contacts, then the iCloud entry; Google has no
		// contacts yet and is left out. Both writable accounts are targets. The target row and the
		// copy button stay off until a source is chosen.
		assertEquals(2, activity.fromItems.size());
		assertEquals(SearchAreaFixture.T_ACCOUNT, activity.fromItems.get(0).getAccount());
		assertEquals(2, activity.fromItems.get(0).getCount());
		assertTrue(activity.fromItems.get(1).isIcloudItem());
		assertEquals(2, activity.toItems.size());
		assertEquals(SearchAreaFixture.T_ACCOUNT, activity.toItems.get(0).getAccount());
		assertEquals(GOOGLE, activity.toItems.get(1).getAccount());
		assertFalse(activity.toLayout.isEnabled());
		assertFalse(activity.copyButton.isEnabled());

		// Picking the phone's account asks which of its contacts to take.
		tap(activity.fromLayout);
		pick(0);
		ShadowActivity.IntentForResult select = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(SelectContactsActivity.class.getName(), select.intent.getComponent().getClassName());
		// Request code 6 is the one pickGoogleContactsToT later passes to onActivityResult.
		assertEquals(6, select.requestCode);
	}

	/** Picks the Google account's contacts as the source (as SelectContactsActivity returns them) and T as target. */
	private CopyMoveAccountActivity pickGoogleContactsToT(ArrayList<Long> ids) {
		CopyMoveAccountActivity activity = open(null);
		// The contacts were added before open, so Google now has contacts and sits second among
		// the sources, after T.
		assertEquals(GOOGLE, activity.fromItems.get(1).getAccount());
		// Supplies the contact picker's answer: request 6, result code 22, the account under
		// with_account and the ids under SELECTED_CONTACT_LIST. The source count then equals the
		// number of ids.
		activity.onActivityResult(6, 22, new Intent().putExtra("with_account", GOOGLE).putExtra("SELECTED_CONTACT_LIST", ids));
		assertEquals(ids.size(), activity.fromItem.getCount());
		assertTrue(activity.toLayout.isEnabled());

		// The target picker leaves out the source account.
		tap(activity.toLayout);
		ListView targets = ShadowDialog.getLatestDialog().findViewById(R.id.lvAccountList);
		// Only T remains, since the two writable accounts minus the Google source leave one.
		assertEquals(1, targets.getAdapter().getCount());
		pick(0);
		assertEquals(SearchAreaFixture.T_ACCOUNT, activity.toItem.getAccount());
		assertTrue(activity.copyButton.isEnabled());
		assertTrue(activity.moveButton.isEnabled());
		return activity;
	}

	@Test
	public void copyPutsThePickedContactsIntoTheTargetAccount() {
		ArrayList<Long> ids = new ArrayList<Long>();
		ids.add(DeviceContacts.add(GOOGLE, "Lee Jiwon", "010-5555-1111"));
		ids.add(DeviceContacts.add(GOOGLE, "Park Sora", "010-5555-2222"));
		CopyMoveAccountActivity activity = pickGoogleContactsToT(ids);

		tap(activity.copyButton);
		// The copy button sets isMove to false and its confirm dialog uses the copy wording.
		assertFalse(activity.isMove);
		assertTrue(dialogTexts().contains(activity.getString(R.string.setting_copy_move_alert_copy)));
		SearchAreaFixture.clickInDialog(activity.getString(R.string.confirm));
		waitFor("copy", () -> CopyMoveAccountActivity.transferTask == null);

		// The plural form is chosen for 2, with 2 as the shown number. After a copy, T holds both
		// new contacts and Google still holds its two.
		assertEquals(activity.getResources().getQuantityString(R.plurals.setting_change_repository_contacts_complete_copy, 2, 2),
				SearchAreaFixture.latestToast());
		assertEquals(2, DeviceContacts.ids(SearchAreaFixture.T_ACCOUNT).size());
		assertEquals(2, DeviceContacts.ids(GOOGLE).size());
		// Once the copy ends, the progress view is hidden and the source choice cleared, which
		// turns the copy button off until a new source is picked.
		assertEquals(View.GONE, activity.progressLayout.getVisibility());
		assertNull(activity.fromItem);
		assertFalse(activity.copyButton.isEnabled());
	}

	@Test
	public void moveTakesThePickedContactsOutOfTheSource() {
		ArrayList<Long> ids = new ArrayList<Long>();
		ids.add(DeviceContacts.add(GOOGLE, "Lee Jiwon", "010-5555-1111"));
		CopyMoveAccountActivity activity = pickGoogleContactsToT(ids);

		tap(activity.moveButton);
		assertTrue(activity.isMove);
		SearchAreaFixture.clickInDialog(activity.getString(R.string.confirm));
		waitFor("move", () -> CopyMoveAccountActivity.transferTask == null);

		assertEquals(activity.getResources().getQuantityString(R.plurals.setting_change_repository_contacts_complete_move, 1, 1),
				SearchAreaFixture.latestToast());
		// After one contact is moved, T holds one and Google none, so a move also removes the
		// contact from the source.
		assertEquals(1, DeviceContacts.ids(SearchAreaFixture.T_ACCOUNT).size());
		assertTrue(DeviceContacts.ids(GOOGLE).isEmpty());
	}

	@Test
	public void movingOutOfAnAccountFixesItAsTheSource() {
		// Passing an account preselects it as the source: its row cannot be tapped and the copy
		// button is hidden, which leaves only move.
		CopyMoveAccountActivity activity = open(SearchAreaFixture.T_ACCOUNT);
		assertEquals(SearchAreaFixture.T_ACCOUNT, activity.fromItem.getAccount());
		assertFalse(activity.fromLayout.isClickable());
		assertEquals(View.GONE, activity.copyButton.getVisibility());

		// An account with no contacts has nothing to move.
		CopyMoveAccountActivity empty = open(GOOGLE);
		// Google has no contacts in this test, so the screen does not become ready and shows
		// llEmpty instead.
		assertFalse(empty.ready);
		assertEquals(View.VISIBLE, empty.findViewById(R.id.llEmpty).getVisibility());
	}
}
