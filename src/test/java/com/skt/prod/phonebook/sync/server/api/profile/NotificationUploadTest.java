/*
 * Checks how the user's handling of a notification flows back to the server. setUp stores one
 * unread notification with status 0 through the same parse-then-apply path a full sync uses.
 * ConfirmNotificationsRequest then picks up notifications whose status was changed locally, and
 * ReadNotificationsRequest picks up the stored last-read id. processResults settles each of them
 * so a fresh request finds nothing to send.
 */
package com.skt.prod.phonebook.sync.server.api.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.database.model.NotificationItem;
import com.skt.prod.phonebook.database.profile.NotificationDao;
import com.skt.prod.phonebook.sync.server.data.SyncResponse;
import com.skt.prod.phonebook.sync.server.syncdata.GetAllNotificationDataRequest;
import com.skt.prod.phonebook.testing.TestEnv;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What the user does with a notification goes back to the server in ConfirmNotifications / ReadNotifications. */
@RunWith(RobolectricTestRunner.class)
public class NotificationUploadTest {

	@Before
	public void setUp() throws Exception {
		TestEnv.reset();
		TestEnv.createTAccount();
		TestEnv.signUp();
		// The page holds one notification, "n-1", with status 0 and READ_YN "N", which the tests
		// then change.
		JSONObject page = new JSONObject().put("PAGE", 1).put("TOTAL_COUNT", 1).put("DATA_COUNT", 1).put("PAYLOAD_TYPE", 7)
				.put("PAYLOAD_LIST", new JSONArray().put(new JSONObject().put("NOTIFICATION_ID", "n-1").put("CO_PROFILE_ID", 600)
						.put("NOTIFICATION_TYPE", 0).put("NOTIFICATION_STATUS", 0).put("NOTIFICATION_MSG", "Choi wants to connect")
						.put("READ_YN", "N").put("REG_YMDT", "20240101120000")));
		// The payload type read from the page supplies the DAO that writes the parsed list into
		// the database.
		SyncResponse response = GetAllNotificationDataRequest.processResults(page);
		response.getPayloadType().getSyncDAO().sync(response.getPayloadList());
	}

	@Test
	public void acceptedRequestIsConfirmedOnce() throws Exception {
		ConfirmNotificationsRequest confirm = new ConfirmNotificationsRequest();
		// A notification still at status 0 has nothing to confirm.
		assertFalse("nothing answered yet", confirm.prepareSyncData());

		NotificationDao dao = new NotificationDao();
		NotificationItem item = dao.getNotification("n-1");
		item.setStatus(1); // the user accepted
		dao.modifyNotification(item);

		// The request re-reads the database, so the status change made after its first call is now
		// found.
		assertTrue(confirm.prepareSyncData());
		JSONObject sent = confirm.makeBody().getJSONArray("NOTIFICATION_LIST").getJSONObject(0);
		assertEquals("n-1", sent.getString("ID"));
		assertEquals(1, sent.getInt("STATUS"));
		// An accepted notification is sent with DEL_YN "N".
		assertEquals("N", sent.getString("DEL_YN"));

		confirm.processResults(new JSONObject());
		// After the reply, the accepted notification is kept with status 4, and it is no longer
		// picked up.
		assertEquals(4, dao.getNotification("n-1").getStatus());
		assertFalse(new ConfirmNotificationsRequest().prepareSyncData());
	}

	@Test
	public void declinedRequestIsSentAsDeletedAndRemoved() throws Exception {
		NotificationDao dao = new NotificationDao();
		NotificationItem item = dao.getNotification("n-1");
		// Status 3 is the declined state this test covers.
		item.setStatus(3);
		dao.modifyNotification(item);

		ConfirmNotificationsRequest confirm = new ConfirmNotificationsRequest();
		assertTrue(confirm.prepareSyncData());
		// A declined notification is sent with DEL_YN "Y".
		assertEquals("Y", confirm.makeBody().getJSONArray("NOTIFICATION_LIST").getJSONObject(0).getString("DEL_YN"));
		confirm.processResults(new JSONObject());
		// After the reply, the declined notification is deleted locally instead of being kept.
		assertNull(dao.getNotification("n-1"));
	}

	@Test
	public void readPositionIsReportedUntilTheServerHasIt() throws Exception {
		ReadNotificationsRequest read = new ReadNotificationsRequest();
		assertFalse(read.prepareSyncData());

		// Setting a last-read id is what makes a read report pending.
		AccountPreferences.getInstance().setLastReadNotificationId("n-1");
		assertTrue(read.prepareSyncData());
		assertEquals("n-1", read.makeBody().getString("LAST_NOTIFICATION_ID"));
		read.processResults(new JSONObject());
		// Once the reply is processed, a new request finds the same id already reported.
		assertFalse(new ReadNotificationsRequest().prepareSyncData());
	}
}
