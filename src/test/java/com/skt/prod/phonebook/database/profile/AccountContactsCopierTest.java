/*
 * Tests AccountContactsCopier copying chosen contacts from a second account into the T account.
 * setUp registers the second account beside the T account and reloads the cache. The test puts
 * three contacts there, copies two of them by raw contact id, and checks the names, phone numbers,
 * returned count, last progress value, and that the source keeps all three. names collects each
 * raw contact's display name into a set, so order does not matter.
 */
package com.skt.prod.phonebook.database.profile;

import static org.junit.Assert.assertEquals;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.provider.ContactsContract.CommonDataKinds;

import com.skt.prod.phonebook.account.TAccountHelper;
import com.skt.prod.phonebook.database.ContactCache;
import com.skt.prod.phonebook.testing.DeviceContacts;
import com.skt.prod.phonebook.testing.TestEnv;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

/** Settings' copy of one account's contacts into another (the repository change). */
@RunWith(RobolectricTestRunner.class)
public class AccountContactsCopierTest {
	Account t;
	/**
	 * The copy source, an account separate from the T account, registered with the AccountManager
	 * in setUp.
	 */
	Account google = new Account("kim@gmail.example", "com.google");

	@Before
	public void setUp() {
		TestEnv.reset();
		TestEnv.createTAccount();
		AccountManager.get(TestEnv.app()).addAccountExplicitly(google, null, null);
		t = TAccountHelper.getTAccount();
		ContactCache.getInstance().reloadContactList();
	}

	private HashSet<String> names(Account account) {
		HashSet<String> names = new HashSet<String>();
		for (long id : DeviceContacts.ids(account)) {
			names.add(DeviceContacts.value(id, CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE));
		}
		return names;
	}

	@Test
	public void selectedContactsAreCopiedAndCounted() throws Exception {
		long kim = DeviceContacts.add(google, "Kim", "010-1234-5678");
		long lee = DeviceContacts.add(google, "Lee", "010-9999-0000");
		DeviceContacts.add(google, "Park", "010-5555-6666");
		AccountContactsCopier copier = new AccountContactsCopier();
		assertEquals(3, copier.getAccountContactsCount(google));

		final ArrayList<Integer> progress = new ArrayList<Integer>();
		// The progress callback keeps values[0] of each report; the last report must equal the
		// copied count, 2.
		int copied = copier.copyAccountContactsList(google, new ArrayList<Long>(Arrays.asList(kim, lee)), t,
				values -> progress.add(values[0]), null, false, true);

		assertEquals(2, copied);
		assertEquals(new HashSet<String>(Arrays.asList("Kim", "Lee")), names(t));
		HashSet<String> phones = new HashSet<String>();
		for (long id : DeviceContacts.ids(t)) {
			phones.add(DeviceContacts.value(id, CommonDataKinds.Phone.CONTENT_ITEM_TYPE));
		}
		assertEquals(new HashSet<String>(Arrays.asList("010-1234-5678", "010-9999-0000")), phones);
		ContactCache.getInstance().reloadContactList(); // as the settings screen does after copying
		// The T account count is taken after the reload, which is the order the settings screen
		// follows.
		assertEquals(2, copier.getAccountContactsCount(t));
		assertEquals(Integer.valueOf(2), progress.get(progress.size() - 1));
		// Copying leaves all three contacts of the source account in place.
		assertEquals(3, DeviceContacts.ids(google).size());
	}
}
