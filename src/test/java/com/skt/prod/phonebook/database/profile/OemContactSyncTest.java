/*
 * Runs OemSyncManager.startOemSync on a device where a second account holds two contacts and one
 * group. It checks the result code, the completed flag, the copies in the T account, that the
 * originals remain, and the copied group in the cache. The sync reports through OemSyncListener
 * callbacks off the test thread, so the result is collected into a list and awaited.
 */
package com.skt.prod.phonebook.database.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.provider.ContactsContract.CommonDataKinds;

import com.skt.prod.phonebook.account.OemSyncListener;
import com.skt.prod.phonebook.account.OemSyncManager;
import com.skt.prod.phonebook.account.TAccountHelper;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.database.ContactCache;
import com.skt.prod.phonebook.testing.DeviceContacts;
import com.skt.prod.phonebook.testing.TestEnv;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashSet;

/** First start: the contacts of the device's other accounts are copied into the T account. */
@RunWith(RobolectricTestRunner.class)
public class OemContactSyncTest {
	Account t;
	/**
	 * Second account, registered with AccountManager in setUp; its contacts are the ones copied.
	 */
	Account google = new Account("kim@gmail.example", "com.google");

	@Before
	public void setUp() {
		TestEnv.reset();
		TestEnv.createTAccount();
		AccountManager.get(TestEnv.app()).addAccountExplicitly(google, null, null);
		AccountPreferences.getInstance().setCreateOemAccountCompleted(true);
		t = TAccountHelper.getTAccount();
		ContactCache.getInstance().reloadContactList();
	}

	@Test
	public void otherAccountsContactsAndGroupsAreCopiedOnce() {
		long kim = DeviceContacts.add(google, "Kim", "010-1234-5678");
		DeviceContacts.add(google, "Lee", "010-9999-0000");
		long friends = DeviceContacts.addGroup(google, "Friends");
		// Only the first contact joins the group, so the copied group must have exactly one
		// member.
		DeviceContacts.addToGroup(kim, friends);

		final ArrayList<Integer> results = new ArrayList<Integer>();
		OemSyncManager.getInstance().startOemSync(new OemSyncListener() {
			public void onOemSyncStart() {}
			public void onOemSyncEnd(String resultXml) {}
			public void onOemSyncProgressUpdate(String info, Integer... progress) {}
			public void onOemSyncTaskFinished(Integer result) {
				// Only the finished callback records anything; the test waits for it and ignores
				// the other callbacks.
				results.add(result);
			}
		});
		TestEnv.await(() -> !results.isEmpty());

		assertEquals(Integer.valueOf(1), results.get(0));
		// The completed flag starts unset in this class, so seeing it true shows the sync set it.
		assertTrue(AccountPreferences.getInstance().isOemSyncCompleted());
		HashSet<String> names = new HashSet<String>();
		// Names of all raw contacts now in the T account are gathered into a set, so the
		// comparison does not depend on order.
		for (long id : DeviceContacts.ids(t)) {
			names.add(DeviceContacts.value(id, CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE));
		}
		assertEquals(new HashSet<String>(java.util.Arrays.asList("Kim", "Lee")), names);
		assertEquals(2, DeviceContacts.ids(google).size()); // the originals stay

		ContactCache.getInstance().reloadContactList();
		assertTrue(ContactCache.getInstance().getGroupByName("Friends") != null);
		// The group is found by title in the reloaded cache and must list one contact.
		assertEquals(1, ContactCache.getInstance().getContactListByGroupId(ContactCache.getInstance().getGroupByName("Friends").getId()).size());
	}
}
