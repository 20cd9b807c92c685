/*
 * Builds server-shaped JSON for contacts and change logs and parses it with the full-download and
 * changed-data request parsers. Each result is applied with the handler its payload type names.
 * Results are read from the T account's device contacts and from ContactsDao's mapping of server
 * contact id to raw contact id. setUp resets the environment, creates the T account and signs up
 * before each test.
 */
package com.skt.prod.phonebook.sync.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.provider.ContactsContract.CommonDataKinds;

import com.skt.prod.phonebook.account.TAccountHelper;
import com.skt.prod.phonebook.database.ContactCache;
import com.skt.prod.phonebook.database.profile.ContactsDao;
import com.skt.prod.phonebook.sync.server.data.SyncChangeData;
import com.skt.prod.phonebook.sync.server.data.SyncResponse;
import com.skt.prod.phonebook.sync.server.syncdata.GetAllDataRequest;
import com.skt.prod.phonebook.sync.server.syncdata.GetChangedDataRequest;
import com.skt.prod.phonebook.testing.DeviceContacts;
import com.skt.prod.phonebook.testing.TestEnv;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Server replies of contact payloads applied to the T account and the local mapping. */
@RunWith(RobolectricTestRunner.class)
public class ServerContactSyncApplyTest {
	Account t;

	@Before
	public void setUp() throws Exception {
		TestEnv.reset();
		TestEnv.createTAccount();
		TestEnv.signUp();
		t = TAccountHelper.getTAccount();
		ContactCache.getInstance().reloadContactList(); // loaded at app start
	}

	/**
	 * Builds one contact attribute. The tests pair TYPE 7 with a name, 1 with a phone and 2 with
	 * an email; DEL_YN Y marks the attribute removed. The attribute is never primary.
	 */
	static JSONObject attr(long id, int type, String name, String value, String del) throws Exception {
		return new JSONObject().put("CONTACT_ATTR_ID", id).put("TYPE", type).put("ATTR_NAME", name).put("ATTR_VALUE", value)
				.put("PRIMARY_YN", "N").put("DEL_YN", del).put("DEVICE_LOCAL_ID", 0);
	}

	/**
	 * Wraps attributes into a contact marked favourite and not hidden. The tests send a deletion
	 * as DEL_YN Y with no attributes.
	 */
	static JSONObject contact(long id, String del, JSONObject... attrs) throws Exception {
		JSONArray list = new JSONArray();
		for (JSONObject a : attrs) {
			list.put(a);
		}
		return new JSONObject().put("CONTACT_ID", id).put("FAVORITE_YN", "Y").put("HIDE_YN", "N").put("DEL_YN", del)
				.put("DEVICE_LOCAL_ID", 0).put("ICON_TYPE", 3).put("CONTACT_ATTR_LIST", list);
	}

	/**
	 * Puts all the given contacts into one change-log entry of payload type 2 from the given
	 * device, under a reply whose LAST_CHANGE_LOG_ID is lastId.
	 */
	static JSONObject changeLog(long lastId, long deviceId, JSONObject... payloads) throws Exception {
		JSONArray inner = new JSONArray();
		for (JSONObject p : payloads) {
			inner.put(p);
		}
		JSONObject payload = new JSONObject().put("PAYLOAD_TYPE", 2).put("DEVICE_ID", deviceId).put("PAYLOAD", inner);
		return new JSONObject().put("LAST_CHANGE_LOG_ID", lastId)
				.put("CHANGE_LOG_LIST", new JSONArray().put(new JSONObject().put("PAYLOAD", payload)));
	}

	@Test
	public void fullDownloadPageCreatesTheContactsInTheTAccount() throws Exception {
		JSONObject page = new JSONObject().put("PAGE", 1).put("TOTAL_COUNT", 1).put("DATA_COUNT", 1).put("PAYLOAD_TYPE", 2)
				.put("PAYLOAD_LIST", new JSONArray().put(contact(900, "N", attr(1, 7, "0/", "Park", "N"),
						attr(2, 1, "2/", "01055556666", "N"), attr(3, 2, "1/", "park@mail.example", "N"))));

		// The page's PAYLOAD_TYPE decides which handler getSyncDAO returns, and that handler's
		// sync writes the contacts into the T account.
		SyncResponse response = GetAllDataRequest.processResults(page);
		response.getPayloadType().getSyncDAO().sync(response.getPayloadList());

		assertEquals(1, DeviceContacts.ids(t).size());
		long raw = DeviceContacts.ids(t).get(0);
		assertEquals("Park", DeviceContacts.value(raw, CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE));
		assertEquals("01055556666", DeviceContacts.value(raw, CommonDataKinds.Phone.CONTENT_ITEM_TYPE));
		assertEquals("park@mail.example", DeviceContacts.value(raw, CommonDataKinds.Email.CONTENT_ITEM_TYPE));
		// FAVORITE_YN Y from contact() becomes starred 1 on the raw contact.
		assertEquals("1", DeviceContacts.raw(raw, "starred"));
		// Server contact id 900 now maps to the raw contact just created.
		assertEquals(raw, ContactsDao.getRawContactId(900));
	}

	@Test
	public void patchesChangeThenDeleteTheContact() throws Exception {
		JSONObject page = new JSONObject().put("PAGE", 1).put("TOTAL_COUNT", 1).put("DATA_COUNT", 1).put("PAYLOAD_TYPE", 2)
				.put("PAYLOAD_LIST", new JSONArray().put(contact(900, "N", attr(1, 7, "0/", "Park", "N"), attr(2, 1, "2/", "01055556666", "N"))));
		SyncResponse response = GetAllDataRequest.processResults(page);
		response.getPayloadType().getSyncDAO().sync(response.getPayloadList());
		long raw = DeviceContacts.ids(t).get(0);

		// Another device renamed the contact and removed its number.
		SyncChangeData change = GetChangedDataRequest.processResults(changeLog(12, 77,
				contact(900, "N", attr(1, 7, "0/", "Park Jimin", "N"), attr(2, 1, "2/", "01055556666", "Y"))));
		assertEquals(12, change.getLastChangeLogId());
		// The handler is chosen from the first change-log entry and then applied to the whole
		// list, so every entry in one call is treated as that entry's payload type.
		change.getChangedLogList().get(0).getPayloadType().getSyncDAO().sync(change.getChangedLogList());
		assertEquals("Park Jimin", DeviceContacts.value(raw, CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE));
		// The phone attribute came back with DEL_YN Y, so its data row is gone while the renamed
		// name row stays.
		assertNull(DeviceContacts.value(raw, CommonDataKinds.Phone.CONTENT_ITEM_TYPE));

		change = GetChangedDataRequest.processResults(changeLog(13, 77, contact(900, "Y")));
		change.getChangedLogList().get(0).getPayloadType().getSyncDAO().sync(change.getChangedLogList());
		assertTrue(DeviceContacts.ids(t).isEmpty());
		// After the deletion, the mapping lookup for 900 returns 0.
		assertEquals(0, ContactsDao.getRawContactId(900));
	}
}
