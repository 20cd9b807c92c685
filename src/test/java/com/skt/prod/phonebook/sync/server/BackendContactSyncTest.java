/*
 * Moves one member between two installs on the same line. Contacts added on the first install
 * reach the backend through a server sync, and the second install's first sync downloads all of
 * them. A later addition on the first install then reaches the second through its next sync.
 * TestEnv.Installed saves an install so that resume can switch back to it.
 */
package com.skt.prod.phonebook.sync.server;

import static org.junit.Assert.assertEquals;

import com.skt.prod.phonebook.account.TAccountHelper;
import com.skt.prod.phonebook.database.ContactCache;
import com.skt.prod.phonebook.testing.DeviceContacts;
import com.skt.prod.phonebook.testing.FakeContactsProvider;
import com.skt.prod.phonebook.testing.TestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.backend.Accounts;

/** Contacts of a member reach the backend stand-in from one device and another device of the member. */
@RunWith(RobolectricTestRunner.class)
public class BackendContactSyncTest {

	/**
	 * Reloads the contact cache, then lists the display name of each raw contact in the T account
	 * followed by a semicolon, so two contacts read "A;B;".
	 */
	private static String names() {
		ContactCache.getInstance().reloadContactList();
		StringBuilder names = new StringBuilder();
		for (long id : DeviceContacts.ids(TAccountHelper.getTAccount())) {
			names.append(DeviceContacts.raw(id, "display_name")).append(';');
		}
		return names.toString();
	}

	@Test
	public void contactsAddedOnOneDeviceReachTheOtherByFullSyncThenByPatch() {
		Accounts.Device first = TestEnv.member("Kim Minsu", "01011112222");
		Accounts.Device second = TestEnv.device(first.line);

		FakeContactsProvider contacts = TestEnv.install(first);
		DeviceContacts.add(TAccountHelper.getTAccount(), "Han Seo", "010-7777-8888");
		TestEnv.serverSync();

		TestEnv.Installed firstInstall = new TestEnv.Installed(contacts);
		contacts = TestEnv.install(second);
		TestEnv.serverSync();
		assertEquals("Han Seo;", names());
		TestEnv.Installed secondInstall = new TestEnv.Installed(contacts);

		firstInstall.resume();
		DeviceContacts.add(TAccountHelper.getTAccount(), "Lee Jun", "010-3333-4444");
		TestEnv.serverSync();

		secondInstall.resume();
		TestEnv.serverSync();
		assertEquals("Han Seo;Lee Jun;", names());
	}
}
