/*
 * Checks the rules the reply parsers apply, with each payload parser called directly or through
 * the page and change-log parsers. Contact parsing keeps the first attribute of each
 * CONTACT_ATTR_ID and skips unknown attribute types. It keeps device-local ids only when the
 * payload came from this device. Y/N flags must be exactly "Y" or "N". Unknown payload kinds, and
 * notifications of unknown type or status, are dropped instead of applied.
 */
package com.skt.prod.phonebook.sync.server.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.skt.prod.phonebook.database.data.ContactDataRow;
import com.skt.prod.phonebook.database.data.Event;
import com.skt.prod.phonebook.database.model.ServerSyncContactModel;
import com.skt.prod.phonebook.sync.server.syncdata.GetAllDataRequest;
import com.skt.prod.phonebook.sync.server.syncdata.GetChangedDataRequest;
import com.skt.prod.phonebook.testing.TestEnv;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the reply parsers apply to what the server sends. */
@RunWith(RobolectricTestRunner.class)
public class SyncPayloadParsingTest {

	@Before
	public void setUp() {
		TestEnv.reset();
		TestEnv.signUp(); // device 5005
	}

	/**
	 * Builds one attribute whose DEVICE_LOCAL_ID is 70 plus its id, so attribute 1 carries local
	 * id 71.
	 */
	static JSONObject attr(long id, long type, String name, String value) throws Exception {
		return new JSONObject().put("CONTACT_ATTR_ID", id).put("TYPE", type).put("ATTR_NAME", name).put("ATTR_VALUE", value)
				.put("PRIMARY_YN", "Y").put("DEL_YN", "N").put("DEVICE_LOCAL_ID", 70 + id);
	}

	/**
	 * Builds contact 900 with local id 44 and HIDE_YN "Y" around the given attributes.
	 */
	static JSONObject contact(JSONArray attrs) throws Exception {
		return new JSONObject().put("CONTACT_ID", 900).put("FAVORITE_YN", "N").put("HIDE_YN", "Y").put("DEL_YN", "N")
				.put("DEVICE_LOCAL_ID", 44).put("ICON_TYPE", 2).put("CONTACT_ATTR_LIST", attrs);
	}

	@Test
	public void contactAttributesFirstOfAnIdWinsUnknownKindsAreSkippedAndLocalIdsOnlyFromThisDevice() throws Exception {
		// Two attributes share id 1, one has the unknown type 55, and two are events, which leaves
		// 3 rows: the first phone and both events.
		JSONArray attrs = new JSONArray().put(attr(1, 1, "2/", "0101")).put(attr(1, 1, "2/", "0999")).put(attr(2, 55, "x/", "?"))
				.put(attr(3, 8, "3/Wedding/2", "2001-02-03")).put(attr(4, 8, "1/", "19900517"));
		// The true flag marks the payload as coming from this device, so local ids are kept.
		ServerSyncContactModel mine = (ServerSyncContactModel) PayloadType.CONTACT.parser().parse(contact(attrs), true);
		assertEquals(3, mine.getDataList().size());
		assertEquals("0101", mine.getPhoneDataList().get(0).getPhoneNumber());
		// 71 is the local id of the first id-1 attribute, so the first of the duplicates is the
		// one kept.
		assertEquals(71, mine.getPhoneDataList().get(0).getId());
		assertEquals(44, mine.getContact().getRawContactId());
		// HIDE_YN "Y" is read as visible state 1.
		assertEquals(1, mine.getContact().getVisibleState());
		Event wedding = mine.getEventDataList().get(0);
		// The name "3/Wedding/2" gives the event date type 2 and the label Wedding; "1/" below
		// gives type 0.
		assertEquals(2, wedding.getEventDateType());
		assertEquals("Wedding", wedding.getLabel());
		assertEquals(0, mine.getEventDataList().get(1).getEventDateType());

		// From another device, the contact's raw id and every row id come out as 0.
		ServerSyncContactModel other = (ServerSyncContactModel) PayloadType.CONTACT.parser().parse(contact(attrs), false);
		assertEquals(0, other.getContact().getRawContactId());
		for (ContactDataRow row : other.getDataList()) {
			assertEquals(0, row.getId());
		}
	}

	@Test
	public void flagsMustBeExactlyYOrN() throws Exception {
		assertEquals(1, YesNoFlag.forValue("Y").dbValue());
		try {
			// A lowercase "y" is rejected with IllegalArgumentException.
			YesNoFlag.forValue("y");
			fail();
		} catch (IllegalArgumentException expected) {
		}
		try {
			// The same exception comes out of parse when FAVORITE_YN is "yes".
			PayloadType.CONTACT.parser().parse(contact(new JSONArray()).put("FAVORITE_YN", "yes"), false);
			fail("a malformed flag was accepted");
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void unknownPayloadKindsAreCountedButNotApplied() throws Exception {
		// PAYLOAD_TYPE 99 parses as UNKNOWN with an empty payload list, but the page's TOTAL_COUNT
		// of 250 is still reported.
		JSONObject page = new JSONObject().put("PAGE", 2).put("TOTAL_COUNT", 250).put("DATA_COUNT", 1).put("PAYLOAD_TYPE", 99)
				.put("PAYLOAD_LIST", new JSONArray().put(new JSONObject()));
		SyncResponse response = GetAllDataRequest.processResults(page);
		assertEquals(PayloadType.UNKNOWN, response.getPayloadType());
		assertTrue(response.getPayloadList().isEmpty());
		assertEquals(250, response.getTotalCount());

		// DEVICE_ID 5005 matches the device set up by signUp, so this change keeps its local ids.
		JSONObject known = new JSONObject().put("PAYLOAD_TYPE", 2).put("DEVICE_ID", 5005).put("PAYLOAD", contact(new JSONArray()));
		JSONObject unknown = new JSONObject().put("PAYLOAD_TYPE", 42).put("PAYLOAD", new JSONObject());
		// The entry with unknown type 42 is dropped, leaving one change, and the
		// LAST_CHANGE_LOG_ID 20 is kept.
		SyncChangeData change = GetChangedDataRequest.processResults(new JSONObject().put("LAST_CHANGE_LOG_ID", 20)
				.put("CHANGE_LOG_LIST", new JSONArray().put(new JSONObject().put("PAYLOAD", unknown)).put(new JSONObject().put("PAYLOAD", known))));
		assertEquals(20, change.getLastChangeLogId());
		assertEquals(1, change.getChangedLogList().size());
		// a change made on this device carries its local ids
		assertEquals(44, ((ServerSyncContactModel) change.getChangedLogList().get(0)).getContact().getRawContactId());
	}

	@Test
	public void notificationsOutsideTheKnownTypesAndStatesAreDropped() throws Exception {
		// Notification type 1000 is outside the accepted types, so parse returns null.
		JSONObject item = new JSONObject().put("NOTIFICATION_ID", "n").put("NOTIFICATION_TYPE", 1000).put("NOTIFICATION_STATUS", 0)
				.put("READ_YN", "N").put("REG_YMDT", "20240101");
		assertNull(PayloadType.NOTIFICATION.parser().parse(item, false));
		// Type 5 is accepted, but status 9 is not, so parse still returns null.
		item.put("NOTIFICATION_TYPE", 5).put("NOTIFICATION_STATUS", 9);
		assertNull(PayloadType.NOTIFICATION.parser().parse(item, false));
		// With status 2, the same item is parsed.
		item.put("NOTIFICATION_STATUS", 2);
		assertFalse(PayloadType.NOTIFICATION.parser().parse(item, false) == null);
	}
}
