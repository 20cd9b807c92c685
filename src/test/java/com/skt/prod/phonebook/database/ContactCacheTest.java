package com.skt.prod.phonebook.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.ContactsContract.CommonDataKinds;

import com.skt.prod.phonebook.account.TAccountHelper;
import com.skt.prod.phonebook.database.data.PhoneNumber;
import com.skt.prod.phonebook.database.data.StructuredName;
import com.skt.prod.phonebook.database.model.ContactData;
import com.skt.prod.phonebook.database.model.ContactDetailModel;
import com.skt.prod.phonebook.testing.DeviceContacts;
import com.skt.prod.phonebook.testing.TestEnv;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;

/** The contact and group store every screen reads and writes through. */
@RunWith(RobolectricTestRunner.class)
public class ContactCacheTest {
	Account t;
	ContactCache cache;

	@Before
	public void setUp() {
		TestEnv.reset();
		TestEnv.createTAccount();
		t = TAccountHelper.getTAccount();
		cache = ContactCache.getInstance();
		cache.reloadContactList();
	}

	private static ContactDetailModel newContact(String name, String phone) {
		ContactDetailModel model = new ContactDetailModel();
		StructuredName n = new StructuredName();
		n.setName(name);
		model.addDetailData(n);
		PhoneNumber p = new PhoneNumber();
		p.setType(2);
		p.setPhoneNumber(phone);
		model.addDetailData(p);
		return model;
	}

	@Test
	public void savedContactIsWrittenToTheTAccountAndFoundByNumber() {
		long id = cache.insertContact(newContact("Yoon", "010-4444-5555"));
		assertTrue(id > 0);
		assertEquals(Arrays.asList(id), DeviceContacts.ids(t));
		assertEquals("Yoon", DeviceContacts.value(id, CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE));

		ContactData found = cache.getContactByPhoneNumber("01044445555");
		assertNotNull(found);
		assertEquals("Yoon", found.getDisplayName());
		assertEquals(1, cache.getContactListImmediately().size());
	}

	@Test
	public void editsFromOtherAppsAreSeenOnReloadAndAnnounced() throws Exception {
		final ArrayList<Integer> refreshed = new ArrayList<Integer>();
		com.skt.prod.comm.lib.common.BroadcastManager.getInstance(TestEnv.app()).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				refreshed.add(intent.getIntExtra("REFRESH_CONTACTS_DB_TYPE_EXTRA", -1));
			}
		}, new IntentFilter("com.skt.prod.phonebook.REFRESH_CONTACTS_LIST_DB_INTERNAL"));
		long a = DeviceContacts.add(t, "Ahn", "010-1000-2000");
		cache.reloadContactList();
		assertEquals("Ahn", cache.getContactById(a).getDisplayName());

		android.content.ContentValues cv = new android.content.ContentValues();
		cv.put("data1", "Ahn Sol");
		TestEnv.app().getContentResolver().update(android.provider.ContactsContract.Data.CONTENT_URI, cv,
				"raw_contact_id = ? AND mimetype = ?", new String[] { String.valueOf(a), CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE });
		long b = DeviceContacts.add(t, "Bae", "010-3000-4000");
		cache.reloadContactList();
		ShadowLooper.idleMainLooper();

		assertEquals("Ahn Sol", cache.getContactById(a).getDisplayName());
		assertNotNull(cache.getContactById(b));
		assertFalse("no refresh broadcast", refreshed.isEmpty());

		TestEnv.app().getContentResolver().delete(android.content.ContentUris.withAppendedId(
				android.provider.ContactsContract.RawContacts.CONTENT_URI, b), null, null);
		cache.reloadContactList();
		assertNull(cache.getContactByIdImmediately(b));
	}

	@Test
	public void favoriteGroupMembershipAndDeleteGoThroughTheStore() {
		long a = DeviceContacts.add(t, "Ahn", "010-1000-2000");
		cache.reloadContactList();
		long group = cache.insertCustomGroup("Friends", 0, true, null);

		assertTrue(cache.setFavorite(a, true));
		assertEquals("1", DeviceContacts.raw(a, "starred"));
		assertEquals(1, cache.getFavoritedContactList().size());

		assertTrue(cache.addContactToGroup(new ArrayList<Long>(Arrays.asList(a)), new ArrayList<Long>(Arrays.asList(group))));
		assertEquals(1, cache.getContactListByGroupId(group).size());
		assertTrue(cache.clearGroupOfContact(new ArrayList<Long>(Arrays.asList(a))));
		assertTrue(cache.getContactListByGroupId(group).isEmpty());

		assertTrue(cache.deleteContact(Arrays.asList(a), 1));
		assertTrue(DeviceContacts.ids(t).isEmpty());
		assertTrue(cache.getContactListImmediately().isEmpty());
	}
}
