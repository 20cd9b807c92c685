/*
 * Drives the upload half of contact sync against device contacts stored through the Robolectric
 * provider. A contact added on the device is picked up by AddContactsRequest, its reply maps it to
 * a server id, and later edits or deletions of it are picked up by ModifyContactsRequest or
 * RemoveContactsSync. In every request, prepareSyncData must be called and return true before
 * makeBody, and processResults then marks the work as done so the next prepareSyncData returns
 * false.
 */
package com.skt.prod.phonebook.sync.server.api.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;

import com.skt.prod.phonebook.account.TAccountHelper;
import com.skt.prod.phonebook.database.ContactCache;
import com.skt.prod.phonebook.database.profile.ContactsDao;
import com.skt.prod.phonebook.testing.DeviceContacts;
import com.skt.prod.phonebook.testing.TestEnv;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/** The upload round: local contact changes turned into AddContacts / ModifyContacts / RemoveContacts bodies. */
@RunWith(RobolectricTestRunner.class)
public class ContactUploadTest {
	/**
	 * Holds the account returned by TAccountHelper.getTAccount() after setUp has created it; every
	 * test adds its device contacts under it.
	 */
	Account t;

	@Before
	public void setUp() {
		// Order matters: the account must exist before it is read into the field, and the contact
		// cache is reloaded last so it sees the fresh, empty state.
		TestEnv.reset();
		TestEnv.createTAccount();
		TestEnv.signUp(); // user 1001
		t = TAccountHelper.getTAccount();
		ContactCache.getInstance().reloadContactList();
	}

	/**
	 * Finds an attribute of a sent contact by linear search over its ATTR_VALUE. When the value is
	 * absent it fails the test with the whole list in the message, instead of returning null.
	 */
	private static JSONObject attrOf(JSONObject contact, String value) throws Exception {
		JSONArray attrs = contact.getJSONArray("CONTACT_ATTR_LIST");
		for (int i = 0; i < attrs.length(); i++) {
			if (value.equals(attrs.getJSONObject(i).getString("ATTR_VALUE"))) {
				return attrs.getJSONObject(i);
			}
		}
		throw new AssertionError(value + " not in " + attrs);
	}

	/** Uploads the new contacts and answers with server ids as the server does. */
	private long uploadNew(long raw) throws Exception {
		AddContactsRequest add = new AddContactsRequest();
		assertTrue(add.prepareSyncData());
		JSONObject body = add.makeBody();
		JSONObject sent = body.getJSONArray("CONTACT_LIST").getJSONObject(0);
		JSONArray attrs = sent.getJSONArray("CONTACT_ATTR_LIST");
		JSONArray replyAttrs = new JSONArray();
		// Each sent attribute is echoed with its own DEVICE_LOCAL_ID and a server id of 7000 plus
		// its position, so the third attribute gets 7002.
		for (int i = 0; i < attrs.length(); i++) {
			replyAttrs.put(new JSONObject().put("DEVICE_LOCAL_ID", attrs.getJSONObject(i).getLong("DEVICE_LOCAL_ID")).put("CONTACT_ATTR_ID", 7000 + i));
		}
		// The contact is answered with server id 8800 against its raw contact id, which the later
		// tests rely on.
		add.processResults(new JSONObject().put("CONTACT_LIST", new JSONArray().put(new JSONObject()
				.put("DEVICE_LOCAL_ID", raw).put("CONTACT_ID", 8800).put("CONTACT_ATTR_LIST", replyAttrs))));
		return 8800;
	}

	@Test
	public void newContactIsSentOnceAndMappedToTheServerId() throws Exception {
		long raw = DeviceContacts.add(t, "Han", "010-7777-8888");

		AddContactsRequest add = new AddContactsRequest();
		assertTrue(add.prepareSyncData());
		JSONObject body = add.makeBody();
		// 1001 is the user id set up by TestEnv.signUp().
		assertEquals(1001, body.getLong("USER_ID"));
		JSONObject sent = body.getJSONArray("CONTACT_LIST").getJSONObject(0);
		assertEquals("Han", sent.getString("NAME"));
		assertEquals(raw, sent.getLong("DEVICE_LOCAL_ID"));
		assertEquals("N", sent.getString("FAVORITE_YN"));
		// The phone number and the name are each sent as separate attributes, with different TYPE
		// values.
		assertEquals(1, attrOf(sent, "010-7777-8888").getInt("TYPE"));
		assertEquals(7, attrOf(sent, "Han").getInt("TYPE"));

		uploadNew(raw);
		// After processResults, the server id leads back to the device's raw contact.
		assertEquals(raw, ContactsDao.getRawContactId(8800));
		// The message is shown only if a fresh request still finds something to add, meaning the
		// upload was not marked as done.
		assertFalse("an uploaded contact is sent again", new AddContactsRequest().prepareSyncData());
	}

	@Test
	public void editedContactIsSentAsAModification() throws Exception {
		long raw = DeviceContacts.add(t, "Han", "010-7777-8888");
		uploadNew(raw);
		ModifyContactsRequest modify = new ModifyContactsRequest();
		// Just after the upload nothing has changed, so a modification has nothing to send.
		assertFalse(modify.prepareSyncData());

		// Rewrites data1 of the structured-name row of the same raw contact, as an edit on the
		// device would.
		android.content.ContentValues cv = new android.content.ContentValues();
		cv.put("data1", "Han Seo");
		TestEnv.app().getContentResolver().update(android.provider.ContactsContract.Data.CONTENT_URI, cv,
				"raw_contact_id = ? AND mimetype = ?", new String[] { String.valueOf(raw),
						android.provider.ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE });

		// The same request object is asked again and now finds the edit, so prepareSyncData
		// re-reads the state on each call.
		assertTrue(modify.prepareSyncData());
		JSONObject sent = modify.makeBody().getJSONArray("CONTACT_LIST").getJSONObject(0);
		assertEquals(8800, sent.getLong("CONTACT_ID"));
		assertEquals("Han Seo", sent.getString("NAME"));
	}

	@Test
	public void deletedContactIsSentAsARemoval() throws Exception {
		long raw = DeviceContacts.add(t, "Han", "010-7777-8888");
		uploadNew(raw);
		// Deletes the raw contact through the provider; the contact's server id 8800 is what must
		// be reported.
		TestEnv.app().getContentResolver().delete(android.content.ContentUris.withAppendedId(
				android.provider.ContactsContract.RawContacts.CONTENT_URI, raw), null, null);

		RemoveContactsSync remove = new RemoveContactsSync();
		assertTrue(remove.prepareSyncData());
		JSONArray ids = remove.makeBody().getJSONArray("CONTACT_ID_LIST");
		assertEquals(1, ids.length());
		assertEquals(8800, ids.getJSONObject(0).getLong("CONTACT_ID"));

		// An empty reply is enough to mark the removal as done.
		remove.processResults(new JSONObject());
		assertFalse("a removal is sent again", new RemoveContactsSync().prepareSyncData());
	}
}
