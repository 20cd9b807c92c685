/*
 * Drives the three group upload tasks (create, add members, destroy) against the contact cache and
 * checks both the JSON body each one builds and that its processResults settles the rows it sent,
 * so a fresh task of the same kind finds nothing pending. The first test chains the steps in the
 * order the server needs. A group gets its server GROUP_ID before a member can be sent under it,
 * and the member is a contact that already carries a server CONTACT_ID. The second test starts
 * from a group that came down from the server and is then deleted on the device.
 */
package com.skt.prod.phonebook.sync.server.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.skt.prod.phonebook.account.TAccountHelper;
import com.skt.prod.phonebook.database.ContactCache;
import com.skt.prod.phonebook.sync.server.data.SyncResponse;
import com.skt.prod.phonebook.sync.server.syncdata.GetAllDataRequest;
import com.skt.prod.phonebook.testing.TestEnv;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/** The group part of the upload round: new groups, members added to them, groups deleted. */
@RunWith(RobolectricTestRunner.class)
public class GroupUploadTest {

	/**
	 * Resets before the account is created and signed up, and reloads the contact list last, so no
	 * account, contact or group from an earlier test is seen.
	 */
	@Before
	public void setUp() throws Exception {
		TestEnv.reset();
		TestEnv.createTAccount();
		TestEnv.signUp();
		ContactCache.getInstance().reloadContactList();
	}

	@Test
	public void newGroupAndItsMemberAreSentThenTheDeletedGroup() throws Exception {
		// The returned local id is later expected as DEVICE_LOCAL_ID in the body and is the key
		// the reply echoes back.
		long group = ContactCache.getInstance().insertCustomGroup("Family", 0, true, null);

		CreateGroupsTask create = new CreateGroupsTask();
		assertTrue(create.prepareSyncData());
		JSONObject sent = create.makeBody().getJSONArray("GROUP_LIST").getJSONObject(0);
		assertEquals("Family", sent.getString("NAME"));
		assertEquals(group, sent.getLong("DEVICE_LOCAL_ID"));
		// The reply pairs the local id with server id 300; the later add and destroy bodies carry
		// 300, which shows processResults stored the pairing.
		create.processResults(new JSONObject().put("GROUP_LIST", new JSONArray()
				.put(new JSONObject().put("DEVICE_LOCAL_ID", group).put("GROUP_ID", 300))));
		// A new task over the same data returns false from prepareSyncData, so the created group
		// is no longer pending.
		assertFalse("a created group is sent again", new CreateGroupsTask().prepareSyncData());

		// a contact the server knows (id 900) joins the group
		JSONObject page = new JSONObject().put("PAGE", 1).put("TOTAL_COUNT", 1).put("DATA_COUNT", 1).put("PAYLOAD_TYPE", 2)
				.put("PAYLOAD_LIST", new JSONArray().put(new JSONObject().put("CONTACT_ID", 900).put("FAVORITE_YN", "N").put("HIDE_YN", "N")
						.put("DEL_YN", "N").put("DEVICE_LOCAL_ID", 0).put("ICON_TYPE", 0).put("CONTACT_ATTR_LIST", new JSONArray()
								.put(new JSONObject().put("CONTACT_ATTR_ID", 1).put("TYPE", 7).put("ATTR_NAME", "0/").put("ATTR_VALUE", "Park")
										.put("PRIMARY_YN", "N").put("DEL_YN", "N").put("DEVICE_LOCAL_ID", 0)))));
		// A one-page download reply with one contact (server id 900) and one attribute is parsed,
		// then synced through the DAO chosen by its payload type, giving a local contact that
		// knows its server CONTACT_ID.
		SyncResponse response = GetAllDataRequest.processResults(page);
		response.getPayloadType().getSyncDAO().sync(response.getPayloadList());
		ContactCache.getInstance().reloadContactList();
		// The list is read after a reload and holds only this synced contact, so index 0 is it.
		long park = ContactCache.getInstance().getContactListImmediately().get(0).getRawContactId();
		assertTrue(ContactCache.getInstance().addContactToGroup(new ArrayList<Long>(Arrays.asList(group)), new ArrayList<Long>(Arrays.asList(park))));

		AddContactsTask add = new AddContactsTask();
		assertTrue(add.prepareSyncData());
		// Members are grouped under their group's server id: entry 0 carries GROUP_ID 300 and its
		// CONTACT_LIST names the contact by server id 900, not by local id.
		JSONObject groupEntry = add.makeBody().getJSONArray("GROUP_LIST").getJSONObject(0);
		assertEquals(300, groupEntry.getLong("GROUP_ID"));
		JSONObject member = groupEntry.getJSONArray("CONTACT_LIST").getJSONObject(0);
		assertEquals(900, member.getLong("CONTACT_ID"));
		// The reply echoes the member's DEVICE_LOCAL_ID taken from the body, with a relation id of
		// 50, so processResults can match it to the pending row.
		add.processResults(new JSONObject().put("CONTACT_LIST", new JSONArray()
				.put(new JSONObject().put("DEVICE_LOCAL_ID", member.getLong("DEVICE_LOCAL_ID")).put("GROUP_REL_ID", 50))));
		assertFalse("an added member is sent again", new AddContactsTask().prepareSyncData());

		// Deleting on the device leaves the group pending for destroy, and the body names it by
		// its server id 300 rather than its local id.
		assertTrue(ContactCache.getInstance().deleteGroup(new ArrayList<Long>(Arrays.asList(group))));
		DestroyGroupsTask destroy = new DestroyGroupsTask();
		assertTrue(destroy.prepareSyncData());
		assertEquals(300, destroy.makeBody().getJSONArray("GROUP_LIST").getJSONObject(0).getLong("GROUP_ID"));
	}

	@Test
	public void deletedServerGroupWithoutPhotoKeyIsNotSentAgain() throws Exception {
		// the server's group carries no PHOTO_KEY
		JSONObject page = new JSONObject().put("PAGE", 1).put("TOTAL_COUNT", 1).put("DATA_COUNT", 1).put("PAYLOAD_TYPE", 4)
				.put("PAYLOAD_LIST", new JSONArray().put(new JSONObject().put("GROUP_ID", 300).put("GROUP_NAME", "Team").put("DISPLAY_ORDER", 1)
						.put("ICON_TYPE", 0).put("USE_IMG_YN", "N").put("DEVICE_LOCAL_ID", 0).put("DEL_YN", "N")));
		// A one-page group reply (server id 300, no PHOTO_KEY field) is synced into the local
		// group list.
		SyncResponse response = GetAllDataRequest.processResults(page);
		response.getPayloadType().getSyncDAO().sync(response.getPayloadList());
		ContactCache.getInstance().reloadGroupList();
		// Looked up by name because the local id is only assigned during the sync.
		long team = ContactCache.getInstance().getGroupByName("Team").getId();

		assertTrue(ContactCache.getInstance().deleteGroup(new ArrayList<Long>(Arrays.asList(team))));
		DestroyGroupsTask destroy = new DestroyGroupsTask();
		assertTrue(destroy.prepareSyncData());
		assertEquals(300, destroy.makeBody().getJSONArray("GROUP_LIST").getJSONObject(0).getLong("GROUP_ID"));
		// An empty reply object is enough for processResults to clear the pending destroy, as the
		// next assertion checks.
		destroy.processResults(new JSONObject());
		assertFalse("a destroyed group is sent again", new DestroyGroupsTask().prepareSyncData());
	}
}
