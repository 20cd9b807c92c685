/*
 * Stores notifications through the NotificationDao sync path, opens the list screen, and checks
 * what its buttons and its teardown write back. That covers the row's status column, the read
 * flag, and the last-read id in account preferences. Helpers read status straight from the
 * notification table, count the non-null entries of the screen's padded lists, and render a row
 * through the screen's own adapter.
 */
package com.skt.prod.phonebook.activity.notification;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.view.View;
import android.widget.ListView;

import com.skt.prod.comm.lib.utils.DateUtils;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.profile.ProfileTestEnv;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.database.profile.NotificationDao;
import com.skt.prod.phonebook.database.schema.PhonebookDatabaseHelper;
import com.skt.prod.phonebook.sync.server.data.SyncPayload;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationListActivityTest {

	@Before
	public void setUp() {
		ProfileTestEnv.activatedUser();
	}

	/** Stores a notification as the server sync does. */
	private static void receive(String notiId, int type, int status, JSONObject msg) {
		com.skt.prod.phonebook.database.model.NotificationItem item = new com.skt.prod.phonebook.database.model.NotificationItem();
		item.setNotiId(notiId);
		item.setType(type);
		item.setStatus(status);
		item.setMsg(msg.toString());
		// The registration time is the current moment. The item goes in as a one-element list
		// because sync takes a list of payloads.
		item.setRegYmdt(DateUtils.getISO8601TimeStamp(System.currentTimeMillis(), false));
		List<SyncPayload> list = new ArrayList<SyncPayload>();
		list.add(item);
		new NotificationDao().sync(list);
	}

	private static JSONObject sharedContact() throws Exception {
		return new JSONObject().put("SENDER_MOBILE_PHONE_NUMBER", "01011112222").put("SENDER", "Park Jiwoo")
				.put("PHONE_NUMBER", "01033334444").put("NAME", "Choi Dana");
	}

	private static int status(String notiId) {
		Cursor c = PhonebookDatabaseHelper.getInstance().getDatabase(false)
				.rawQuery("SELECT status FROM notification WHERE noti_id = ?", new String[] {notiId});
		// -1 means no row has that id.
		int status = c.moveToFirst() ? c.getInt(0) : -1;
		c.close();
		return status;
	}

	/** Items in a list of the screen; the adapter pads empty sections with nulls. */
	private static int count(List<NotificationItem> items) {
		int n = 0;
		for (NotificationItem item : items) {
			n += item == null ? 0 : 1;
		}
		return n;
	}

	/** The shown row of the notification at the adapter position, as the list builds it. */
	private static View row(NotificationListActivity activity, int position) {
		ListView list = activity.listView;
		// A null convertView asks the adapter for a fresh row bound to the item at that position.
		return activity.adapter.getView(position, null, list);
	}

	@Test
	public void laterKeepsAConnectionRequestListedAsSeen() throws Exception {
		receive("101", 0, 0, new JSONObject().put("SENDER_MOBILE_PHONE_NUMBER", "01011112222").put("SENDER", "Park Jiwoo")
				.put("CO_USER_ID", 77));
		NotificationListActivity activity = Robolectric.buildActivity(NotificationListActivity.class).setup().get();
		ProfileTestEnv.settle();

		// Row 0 is the only notification, a type 0 item stored with status 0.
		ProfileTestEnv.click(row(activity, 0).findViewById(R.id.btn_later_noti));

		// After "later" the item stays listed, and both its in-memory state and its stored status
		// become 1.
		assertEquals(1, count(activity.notiItems));
		assertEquals(1, activity.notiItems.get(0).getState());
		assertEquals(1, status("101"));
	}

	@Test
	public void deleteAllClearsTheHistoryAfterConfirming() throws Exception {
		receive("102", 2, 0, sharedContact());
		receive("103", 5, 0, new JSONObject().put("SENDER_MOBILE_PHONE_NUMBER", "01055556666").put("SENDER", "Han Yu"));
		NotificationListActivity activity = Robolectric.buildActivity(NotificationListActivity.class).setup().get();
		ProfileTestEnv.settle();
		// Of the two stored items, only one appears in filterItems before deleting.
		assertEquals(1, count(activity.filterItems));

		ProfileTestEnv.click(activity.findViewById(R.id.ll_notification_all_delete));
		ProfileTestEnv.confirmDialog();

		// After confirming, the filtered list is empty. Row 103 moves to status 3, while row 102
		// keeps status 0.
		assertEquals(0, count(activity.filterItems));
		assertEquals(3, status("103"));
		assertEquals(0, status("102"));
	}

	@Test
	public void leavingTheListMarksNotificationsRead() throws Exception {
		receive("104", 2, 0, sharedContact());
		ActivityController<NotificationListActivity> controller = Robolectric.buildActivity(NotificationListActivity.class).setup();
		ProfileTestEnv.settle();
		// Pausing, stopping and destroying the screen is what marks the row read. settle runs
		// before the table is queried.
		controller.pause().stop().destroy();
		ProfileTestEnv.settle();

		Cursor c = PhonebookDatabaseHelper.getInstance().getDatabase(false)
				.rawQuery("SELECT read FROM notification WHERE noti_id = '104'", null);
		c.moveToFirst();
		assertEquals(1, c.getInt(0));
		c.close();
	}

	@Test
	public void leavingTheListMarksReadUpToTheNumericallyHighestId() throws Exception {
		// Ids "9" and "10" are chosen because, as strings, "9" sorts after "10". Expecting "10" as
		// the last-read id shows the ids are compared as numbers, and both rows must end up read.
		receive("9", 2, 0, sharedContact());
		receive("10", 2, 0, sharedContact());
		ActivityController<NotificationListActivity> controller = Robolectric.buildActivity(NotificationListActivity.class).setup();
		ProfileTestEnv.settle();
		controller.pause().stop().destroy();
		ProfileTestEnv.settle();

		assertEquals("10", AccountPreferences.getInstance().getLastReadNotificationId());
		Cursor c = PhonebookDatabaseHelper.getInstance().getDatabase(false)
				.rawQuery("SELECT COUNT(*) FROM notification WHERE read = 1", null);
		c.moveToFirst();
		assertEquals(2, c.getInt(0));
		c.close();
	}
}
