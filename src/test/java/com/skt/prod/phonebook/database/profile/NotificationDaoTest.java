/*
 * Pushes notification pages through GetAllNotificationDataRequest.processResults into
 * NotificationDao.sync and reads single notifications back by id. The test checks how an answering
 * notification changes the stored status of an earlier one for the same profile, and what status
 * an incoming one is stored with.
 */
package com.skt.prod.phonebook.database.profile;

import static org.junit.Assert.assertEquals;

import com.skt.prod.phonebook.sync.server.data.SyncResponse;
import com.skt.prod.phonebook.sync.server.syncdata.GetAllNotificationDataRequest;
import com.skt.prod.phonebook.testing.TestEnv;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** How incoming notifications change the stored ones. */
@RunWith(RobolectricTestRunner.class)
public class NotificationDaoTest {

	@Before
	public void setUp() {
		TestEnv.reset();
	}

	/**
	 * Builds a one-item page in the JSON shape the request parser reads, with the given id, type,
	 * status and profile id, then syncs its payload list. The message, read flag and registration
	 * time are fixed.
	 */
	private static void receive(String id, int type, int status, long coProfile) throws Exception {
		JSONObject page = new JSONObject().put("PAGE", 1).put("TOTAL_COUNT", 1).put("DATA_COUNT", 1).put("PAYLOAD_TYPE", 7)
				.put("PAYLOAD_LIST", new JSONArray().put(new JSONObject().put("NOTIFICATION_ID", id).put("CO_PROFILE_ID", coProfile)
						.put("NOTIFICATION_TYPE", type).put("NOTIFICATION_STATUS", status).put("NOTIFICATION_MSG", "m")
						.put("READ_YN", "N").put("REG_YMDT", "20240101120000")));
		SyncResponse response = GetAllNotificationDataRequest.processResults(page);
		new NotificationDao().sync(response.getPayloadList());
	}

	@Test
	public void anAnswerClosesThePendingRequestOfThatProfileAndStatusOneIsKeptAsFour() throws Exception {
		receive("n-1", 0, 0, 600);  // 600 asks to connect
		receive("n-2", 0, 0, 601);  // 601 asks too
		receive("n-3", 1, 1, 600);  // 600's connection was made

		NotificationDao dao = new NotificationDao();
		// After the type 1 notification for profile 600 arrives, the earlier pending one for 600
		// must read 3 and the one for 601 must keep 0; the incoming one, sent with status 1, must
		// read 4.
		assertEquals(3, dao.getNotification("n-1").getStatus());
		assertEquals(0, dao.getNotification("n-2").getStatus());
		assertEquals(4, dao.getNotification("n-3").getStatus());

		// Sending an id that is already stored updates that row, and status 1 is again stored as
		// 4.
		receive("n-2", 0, 1, 601); // an update of a stored one
		assertEquals(4, dao.getNotification("n-2").getStatus());
	}
}
