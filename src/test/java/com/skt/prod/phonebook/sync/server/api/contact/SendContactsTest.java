/*
 * Checks how the bodies for sending contacts to other people are built. A single contact is sent
 * with name and number to a receiver list that keeps only mobile numbers. A group's members, taken
 * from ContactCache, are filtered so that only contacts with a phone number go into CONTACT_LIST.
 */
package com.skt.prod.phonebook.sync.server.api.contact;

import static org.junit.Assert.assertEquals;

import com.skt.prod.phonebook.database.model.ContactData;
import com.skt.prod.phonebook.testing.TestEnv;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/** Sending a contact or a group's contacts to other users (SendContacts / SendGroupContacts). */
@RunWith(RobolectricTestRunner.class)
public class SendContactsTest {

	@Before
	public void setUp() {
		TestEnv.reset();
		TestEnv.signUp();
	}

	@Test
	public void onlyMobileReceiversAndContactsWithANumberAreSent() throws Exception {
		// Two receivers are given, and only the first of them is a mobile number.
		JSONObject one = new SendContactsSync(new ArrayList<String>(Arrays.asList("01011112222", "0212345678")), "01099998888",
				"Kim", "tx-1", "Y").makeBody();
		// The second, non-mobile receiver is dropped from RECEIVER_LIST.
		assertEquals(1, one.getJSONArray("RECEIVER_LIST").length());
		assertEquals("01011112222", one.getJSONArray("RECEIVER_LIST").getJSONObject(0).getString("MOBILE_PHONE_NUMBER"));
		assertEquals("Kim", one.getJSONArray("CONTACT_LIST").getJSONObject(0).getString("NAME"));
		assertEquals("01099998888", one.getJSONArray("CONTACT_LIST").getJSONObject(0).getString("PHONE_NUMBER"));

		// the group's contacts as the multi-select screen takes them from the cache
		TestEnv.createTAccount();
		// One contact has a phone number and the other is added with a name only.
		com.skt.prod.phonebook.testing.DeviceContacts.add(com.skt.prod.phonebook.account.TAccountHelper.getTAccount(), "Lee", "010-3333-4444");
		com.skt.prod.phonebook.testing.DeviceContacts.add(com.skt.prod.phonebook.account.TAccountHelper.getTAccount(), "Park");
		// The reload is needed so that getContactListImmediately returns the two contacts just
		// inserted.
		com.skt.prod.phonebook.database.ContactCache.getInstance().reloadContactList();
		java.util.List<ContactData> members = com.skt.prod.phonebook.database.ContactCache.getInstance().getContactListImmediately();
		// Both contacts are group members before filtering.
		assertEquals(2, members.size());
		// Of the two members, only the one with a number appears in CONTACT_LIST.
		JSONObject group = new SendGroupContactsSync(members, Arrays.asList("01011112222"), "Team", "tx-2", "N").makeBody();
		JSONArray contacts = group.getJSONArray("CONTACT_LIST");
		assertEquals("Team", group.getString("GROUP_NAME"));
		assertEquals(1, contacts.length());
		assertEquals("Lee", contacts.getJSONObject(0).getString("NAME"));
	}
}
