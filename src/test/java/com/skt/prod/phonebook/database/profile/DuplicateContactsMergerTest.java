/*
 * Drives the clean-contacts flow: CleanContactsManager's loader groups contacts that share a phone
 * number, a CleanContactsModel built from one group goes to doCleanDuplicateContacts, and the test
 * then checks the device rows, the ContactCache and the progress callback. It also checks that
 * ContactCache.hideContact drops a contact from the cached list while its device data stays, and
 * that it can be undone. The cache is reloaded after every device change because lookups read the
 * cache, not the device.
 */
package com.skt.prod.phonebook.database.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.provider.ContactsContract.CommonDataKinds;

import com.skt.prod.phonebook.account.TAccountHelper;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.business.cleancontacts.CleanContactsManager;
import com.skt.prod.phonebook.business.cleancontacts.model.CleanContact;
import com.skt.prod.phonebook.business.cleancontacts.model.CleanContactGroup;
import com.skt.prod.phonebook.database.ContactCache;
import com.skt.prod.phonebook.database.model.CleanContactsModel;
import com.skt.prod.phonebook.testing.DeviceContacts;
import com.skt.prod.phonebook.testing.TestEnv;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/** The clean-contacts screens: duplicates merged into one contact, needless ones hidden. */
@RunWith(RobolectricTestRunner.class)
public class DuplicateContactsMergerTest {
	/**
	 * Account from TAccountHelper under which every contact here is created.
	 */
	Account t;

	@Before
	public void setUp() {
		TestEnv.reset();
		TestEnv.createTAccount();
		// The OEM-sync-completed flag is set before the first cache reload in setUp.
		AccountPreferences.getInstance().setOemSyncCompleted(true);
		t = TAccountHelper.getTAccount();
		ContactCache.getInstance().reloadContactList();
	}

	@Test
	public void duplicatesFoundByTheLoaderAreMergedIntoOne() {
		DeviceContacts.add(t, "Kim", "010-1234-5678");
		// Shares the first contact's mobile number and adds another, so the loader pairs the two;
		// the third contact has its own number and belongs to no group.
		DeviceContacts.add(t, "Kim", "010-1234-5678", "02-555-0000");
		DeviceContacts.add(t, "Lee", "010-9999-0000");
		ContactCache.getInstance().reloadContactList();

		CleanContactsManager manager = CleanContactsManager.getInstance();
		// The load runs as a background task, so the test waits until isRunningLoadCleanDataTask
		// is false before it reads groups.
		manager.startCleanContactsLoadTask(true);
		TestEnv.await(() -> !manager.isRunningLoadCleanDataTask());
		// Exactly one group is expected: the two contacts that share the number.
		ArrayList<CleanContactGroup> groups = manager.getGroupCloneData(0);
		assertEquals(1, groups.size());

		// as the arrange screen does: the first contact of each group represents it
		CleanContactsModel merge = new CleanContactsModel();
		CleanContact represent = groups.get(0).getCleanContactData(0);
		// The representative is marked as selected before it is set on the model.
		represent.setDuplicateSelected(true);
		merge.setRepresentContactData(represent);
		merge.setCleanDuplicateContacts(groups.get(0));
		final ArrayList<Integer> progress = new ArrayList<Integer>();
		// The listener keeps the first value of each progress update; the last kept value must be
		// 1, for the one model merged.
		manager.doCleanDuplicateContacts(0, new ArrayList<CleanContactsModel>(Arrays.asList(merge)), values -> progress.add(values[0]), 0);

		ArrayList<Long> left = DeviceContacts.ids(t);
		// Three contacts with one merged away leave two raw contacts in the account.
		assertEquals(2, left.size());
		ContactCache.getInstance().reloadContactList();
		// A lookup by the digit-only number finds a single contact, so the merge left one holder
		// of that number.
		assertEquals(1, ContactCache.getInstance().getContactListByPhoneNumber("01012345678").size());
		assertEquals(Integer.valueOf(1), progress.get(progress.size() - 1));
	}

	@Test
	public void hiddenContactsLeaveTheListAndComeBack() {
		long kim = DeviceContacts.add(t, "Kim", "010-1234-5678");
		ContactCache.getInstance().reloadContactList();

		ContactCache.getInstance().hideContact(new ArrayList<Long>(Arrays.asList(kim)), true);
		assertTrue(ContactCache.getInstance().getContactListImmediately().isEmpty());
		// Hiding touches only the cached list: the name data row is still on the device.
		assertEquals("Kim", DeviceContacts.value(kim, CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE));

		ContactCache.getInstance().hideContact(new ArrayList<Long>(Arrays.asList(kim)), false);
		// Passing false restores the contact to the cached list.
		assertFalse(ContactCache.getInstance().getContactListImmediately().isEmpty());
	}
}
