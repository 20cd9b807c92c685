/*
 * Checks that the device owner's profile entry becomes my profile and is uploaded through
 * ModifyProfileRequest. In each round, prepareSyncData reports pending work, makeBody sends it,
 * and processResults with the server's reply clears it. The first round sends the profile itself.
 * A later edit that adds an email is sent as a single entry in ADD_PROFILE_ATTR_LIST, and it is
 * cleared once the reply maps its local id to a server attribute id.
 */
package com.skt.prod.phonebook.sync.server.api.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.provider.ContactsContract;

import com.skt.prod.phonebook.database.data.Email;
import com.skt.prod.phonebook.database.model.ContactDataSet2;
import com.skt.prod.phonebook.database.profile.ProfileDao;
import com.skt.prod.phonebook.testing.TestEnv;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My profile: made from the device owner's entry, then edits sent in ModifyProfile until the server has them. */
@RunWith(RobolectricTestRunner.class)
public class MyProfileUploadTest {

	@Before
	public void setUp() {
		TestEnv.reset();
		TestEnv.createTAccount();
		TestEnv.signUp(); // my profile id 4004
		// Inserts the owner's entry into the provider's profile table, which createMyProfile reads
		// the name from.
		ContentValues me = new ContentValues();
		me.put("display_name", "Me Kim");
		me.put("display_name_primary", "Me Kim");
		TestEnv.app().getContentResolver().insert(android.net.Uri.withAppendedPath(ContactsContract.AUTHORITY_URI, "profile"), me);
	}

	@Test
	public void newProfileThenAnAddedEmailAreSentOnce() throws Exception {
		ProfileDao.createMyProfile();
		assertEquals("Me Kim", ProfileDao.getMyProfile().getName());

		ModifyProfileRequest first = new ModifyProfileRequest();
		assertTrue(first.prepareSyncData());
		JSONObject body = first.makeBody();
		// 4004 is the profile id created by TestEnv.signUp().
		assertEquals(4004, body.getLong("PROFILE_ID"));
		assertEquals("Me Kim", body.getString("NAME"));
		// An empty ADD_PROFILE_ATTR_LIST in the reply still marks the first upload as done.
		first.processResults(new JSONObject().put("ADD_PROFILE_ATTR_LIST", new JSONArray()));
		assertFalse("an uploaded profile is sent again", new ModifyProfileRequest().prepareSyncData());

		ContactDataSet2 edit = ProfileDao.getMyProfileDetail();
		Email email = new Email();
		email.setType(1);
		email.setEmail("me@mail.example");
		// The new email row is given edit type 1 before the detail set is saved through
		// modifyMyProfile.
		email.setEditType(1);
		edit.addDetailData(email);
		ProfileDao.modifyMyProfile(edit);

		ModifyProfileRequest second = new ModifyProfileRequest();
		assertTrue(second.prepareSyncData());
		// Only the new email is pending, so the added list holds just that one attribute.
		JSONArray added = second.makeBody().getJSONArray("ADD_PROFILE_ATTR_LIST");
		assertEquals(1, added.length());
		assertEquals("me@mail.example", added.getJSONObject(0).getString("ATTR_VALUE"));
		// The reply returns the email's own DEVICE_LOCAL_ID with a server attribute id; after
		// this, nothing is pending.
		second.processResults(new JSONObject().put("ADD_PROFILE_ATTR_LIST", new JSONArray()
				.put(new JSONObject().put("DEVICE_LOCAL_ID", added.getJSONObject(0).getLong("DEVICE_LOCAL_ID")).put("PROFILE_ATTR_ID", 3051))));
		assertFalse(new ModifyProfileRequest().prepareSyncData());
	}
}
