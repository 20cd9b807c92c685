/*
 * Applies full-download pages of several payload types, each through the handler its PAYLOAD_TYPE
 * selects, and checks where the data lands: the profile tables, the contact cache, the app's
 * content provider, the notification table and ConfigureManager. Most pages go through apply();
 * notifications and auto profile images use their own parsers and sync entry points. Tests that
 * read ContactCache reload it first, since setUp loads it before anything is applied.
 */
package com.skt.prod.phonebook.sync.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.database.Cursor;
import android.net.Uri;

import com.skt.prod.phonebook.account.TAccountHelper;
import com.skt.prod.phonebook.business.event.ConfigureManager;
import com.skt.prod.phonebook.database.ContactCache;
import com.skt.prod.phonebook.database.model.ContactData;
import com.skt.prod.phonebook.database.model.ContactProfile;
import com.skt.prod.phonebook.database.model.GroupModel;
import com.skt.prod.phonebook.database.model.NotificationItem;
import com.skt.prod.phonebook.database.profile.NotificationDao;
import com.skt.prod.phonebook.database.profile.ProfileQueries;
import com.skt.prod.phonebook.sync.server.data.SyncResponse;
import com.skt.prod.phonebook.sync.server.syncdata.GetAllDataRequest;
import com.skt.prod.phonebook.sync.server.syncdata.GetAllNotificationDataRequest;
import com.skt.prod.phonebook.testing.TestEnv;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** Full-download pages of the other payload kinds, each applied by its handler. */
@RunWith(RobolectricTestRunner.class)
public class ServerPayloadApplyTest {
	Account t;

	@Before
	public void setUp() throws Exception {
		TestEnv.reset();
		TestEnv.createTAccount();
		TestEnv.signUp(); // my profile id 4004, device 5005
		t = TAccountHelper.getTAccount();
		ContactCache.getInstance().reloadContactList();
	}

	/**
	 * Wraps the payloads in a single page with TOTAL_COUNT and DATA_COUNT both equal to their
	 * number, so the page is complete. It then parses the page and hands the list to the type's
	 * handler.
	 */
	static void apply(int payloadType, JSONObject... payloads) throws Exception {
		JSONArray list = new JSONArray();
		for (JSONObject p : payloads) {
			list.put(p);
		}
		JSONObject page = new JSONObject().put("PAGE", 1).put("TOTAL_COUNT", payloads.length).put("DATA_COUNT", payloads.length)
				.put("PAYLOAD_TYPE", payloadType).put("PAYLOAD_LIST", list);
		SyncResponse response = GetAllDataRequest.processResults(page);
		response.getPayloadType().getSyncDAO().sync(response.getPayloadList());
	}

	static JSONObject profile(long id, String name, String phone) throws Exception {
		return new JSONObject().put("PROFILE_ID", id).put("USER_ID", id + 1).put("ACTIVE_YN", "Y").put("DEL_YN", "N").put("NAME", name)
				.put("ICON_TYPE", 2).put("MOBILE_PHONE_NUMBER", phone).put("MY_CONNECTION_LEVEL", 3).put("PHOTO_KEY", "555")
				.put("PROFILE_ATTR_LIST", new JSONArray().put(new JSONObject().put("PROFILE_ATTR_ID", 70).put("TYPE", 2)
						.put("ATTR_NAME", "1/").put("ATTR_VALUE", name.toLowerCase() + "@mail.example").put("PRIMARY_YN", "Y")
						.put("DEL_YN", "N").put("DEVICE_LOCAL_ID", 0)));
	}

	@Test
	public void connectedProfileIsStoredAndJoinsTheContactWithItsNumber() throws Exception {
		// The device contact has a dashed number while the profile's number has none. The join
		// asserted below still has to find it.
		com.skt.prod.phonebook.testing.DeviceContacts.add(t, "Choi", "010-2222-3333");
		// The assertions show that type 3 stores the profile under its phone number.
		apply(3, profile(600, "Choi Profile", "01022223333"));

		ContactProfile stored = ProfileQueries.getProfileInfo("01022223333");
		assertNotNull(stored);
		assertEquals(600, stored.getId());
		// PHOTO_KEY arrives as the string "555" and is read back as the number 555.
		assertEquals(555, stored.getPhotoKey());

		// Clearing and reloading makes the profile id come from what the handler stored, not from
		// the copy loaded in setUp.
		ContactCache.getInstance().clearCache();
		ContactCache.getInstance().reloadContactList();
		ContactData choi = ContactCache.getInstance().getContactByPhoneNumber("01022223333");
		assertEquals(600, choi.getProfileId());
	}

	@Test
	public void myProfileIsServedToTheDialer() throws Exception {
		// Profile id 4004 matches the id sign-up gave this account in setUp, so type 1 is applied
		// as the user's own profile.
		apply(1, profile(4004, "Me", "01000001111"));

		// Each row from the myprofile.detail URI is turned into mime_type=data1, so the name and
		// email rows can be found by value.
		Cursor c = TestEnv.app().getContentResolver().query(Uri.parse("content://com.skt.provider.phonebook/myprofile.detail"), null, null, null, null);
		ArrayList<String> rows = new ArrayList<String>();
		while (c.moveToNext()) {
			rows.add(c.getString(c.getColumnIndex("mime_type")) + "=" + c.getString(c.getColumnIndex("data1")));
		}
		assertTrue(rows.toString(), rows.contains("name=Me"));
		assertTrue(rows.toString(), rows.contains("email=me@mail.example"));
	}

	@Test
	public void groupsAndTheirMembersComeFromTheServer() throws Exception {
		// a server contact, the group and the membership linking them
		apply(2, ServerContactSyncApplyTest.contact(900, "N", ServerContactSyncApplyTest.attr(1, 7, "0/", "Park", "N"),
				ServerContactSyncApplyTest.attr(2, 1, "2/", "01055556666", "N")));
		// Applied after the contact page and before the membership, so group 300 exists when type
		// 5 links it to contact 900.
		apply(4, new JSONObject().put("GROUP_ID", 300).put("GROUP_NAME", "Team").put("DISPLAY_ORDER", 1).put("ICON_TYPE", 0)
				.put("USE_IMG_YN", "N").put("DEVICE_LOCAL_ID", 0).put("DEL_YN", "N"));
		apply(5, new JSONObject().put("GROUP_REL_ID", 50).put("GROUP_ID", 300).put("CONTACT_ID", 900).put("DEVICE_LOCAL_ID", 0));

		// Both lists are reloaded because the handlers wrote groups and memberships after setUp
		// loaded the cache.
		ContactCache.getInstance().reloadGroupList();
		ContactCache.getInstance().reloadContactList();
		GroupModel team = ContactCache.getInstance().getGroupByName("Team");
		assertNotNull(team);
		assertEquals(1, ContactCache.getInstance().getContactListByGroupId(team.getId()).size());
		assertEquals("Park", ContactCache.getInstance().getContactListByGroupId(team.getId()).get(0).getDisplayName());
	}

	@Test
	public void aServerGroupWithoutPhotoKeyIsRenamed() throws Exception {
		JSONObject team = new JSONObject().put("GROUP_ID", 300).put("GROUP_NAME", "Team").put("DISPLAY_ORDER", 1).put("ICON_TYPE", 0)
				.put("USE_IMG_YN", "N").put("DEVICE_LOCAL_ID", 0).put("DEL_YN", "N");
		// team.put changes and returns the same object, so the second page carries group 300 again
		// with only the name changed.
		apply(4, team);
		apply(4, team.put("GROUP_NAME", "Crew"));

		ContactCache.getInstance().reloadGroupList();
		assertNotNull(ContactCache.getInstance().getGroupByName("Crew"));
		// The same GROUP_ID updates the row in place: the new name is found and the old one no
		// longer is.
		assertNull(ContactCache.getInstance().getGroupByName("Team"));
	}

	@Test
	public void notificationsAreStoredAndConfigIsApplied() throws Exception {
		JSONObject page = new JSONObject().put("PAGE", 1).put("TOTAL_COUNT", 1).put("DATA_COUNT", 1).put("PAYLOAD_TYPE", 7)
				.put("PAYLOAD_LIST", new JSONArray().put(new JSONObject().put("NOTIFICATION_ID", "n-1").put("CO_PROFILE_ID", 600)
						.put("NOTIFICATION_TYPE", 0).put("NOTIFICATION_STATUS", 0).put("NOTIFICATION_MSG", "Choi wants to connect")
						.put("READ_YN", "N").put("REG_YMDT", "20240101120000")));
		// Notification pages are parsed by GetAllNotificationDataRequest rather than apply(), then
		// applied by the handler of type 7.
		SyncResponse response = GetAllNotificationDataRequest.processResults(page);
		response.getPayloadType().getSyncDAO().sync(response.getPayloadList());

		NotificationItem item = new NotificationDao().getNotification("n-1");
		assertNotNull(item);
		assertEquals("Choi wants to connect", item.getMsg());

		// Config type 0 with value 1 sets the login-secure value, and the next page with 0 shows
		// that a later page overwrites it.
		apply(8, new JSONObject().put("TYPE", 0).put("VALUE", "1"));
		assertEquals(1, ConfigureManager.getLoginSecure());
		apply(8, new JSONObject().put("TYPE", 0).put("VALUE", "0"));
		assertEquals(0, ConfigureManager.getLoginSecure());
	}

	@Test
	public void autoProfileImagesReachTheCacheAndTheDialer() throws Exception {
		// HAS_MORE_ITEM_YN N marks this reply as the last one, and LAST_AUTO_PROFILE_ID becomes
		// lastImageProfileId, 31 here.
		JSONObject reply = new JSONObject().put("HAS_MORE_ITEM_YN", "N").put("LAST_AUTO_PROFILE_ID", 31)
				.put("PROFILE_LIST", new JSONArray().put(new JSONObject().put("PROFILE_ID", 610).put("USER_ID", 611)
						.put("MOBILE_PHONE_NUMBER", "01022223333").put("PHOTO_KEY", 777).put("ICON_TYPE", 0).put("DEL_YN", "N")));
		com.skt.prod.phonebook.sync.server.data.AutoProfileChangedData data =
				com.skt.prod.phonebook.sync.server.syncdata.GetAutoProfileChangedDataRequest.processResults(reply);
		assertEquals(31, data.lastImageProfileId);
		com.skt.prod.phonebook.database.profile.ImageProfileSync.sync(data.imageProfileList);

		final com.skt.prod.phonebook.database.ImageProfileCache images = com.skt.prod.phonebook.database.ImageProfileCache.getInstance();
		// Polled with await because the image cache need not hold the entry when sync returns.
		TestEnv.await(() -> images.getImageProfileModel("01022223333") != null);
		assertEquals(777, images.getImageProfileModel("01022223333").photoKey);
		// The image.profile URI must show exactly one row for the one profile.
		Cursor c = TestEnv.app().getContentResolver().query(Uri.parse("content://com.skt.provider.phonebook/image.profile"), null, null, null, null);
		assertEquals(1, c.getCount());
		c.close();

		// The same reply is reused with its profile list replaced by one entry for the same
		// profile, now marked DEL_YN Y.
		reply.put("PROFILE_LIST", new JSONArray().put(new JSONObject().put("PROFILE_ID", 610).put("USER_ID", 611)
				.put("MOBILE_PHONE_NUMBER", "01022223333").put("PHOTO_KEY", 777).put("ICON_TYPE", 0).put("DEL_YN", "Y")));
		com.skt.prod.phonebook.database.profile.ImageProfileSync.sync(
				com.skt.prod.phonebook.sync.server.syncdata.GetAutoProfileChangedDataRequest.processResults(reply).imageProfileList);
		// The deletion must clear the cache entry for that number.
		TestEnv.await(() -> images.getImageProfileModel("01022223333") == null);
	}
}
