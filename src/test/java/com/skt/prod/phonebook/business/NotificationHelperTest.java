/*
 * Checks what NotificationHelper and NotificationPushHandler show or start. Every test starts
 * signed in with the network off and resets preferences afterwards. Both are singletons that may
 * keep an earlier test's application. So started activities, posted notifications and sent
 * broadcasts are read through CoreTestSupport from the context or manager each one keeps. The
 * restore prompt and the permission warning are throttled by times and counts kept in
 * AccountPreferences, which the tests set directly to place the last showing in the past.
 */
package com.skt.prod.phonebook.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.content.Intent;

import com.skt.prod.phonebook.activity.account.VersionActivity;
import com.skt.prod.phonebook.activity.main.MainActivity;
import com.skt.prod.phonebook.activity.notification.NotificationItem;
import com.skt.prod.phonebook.testing.TestEnv;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Status-bar notices, the app-icon badge and operator notices that open a page or a screen.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationHelperTest {
	@Before
	public void setUp() {
		CoreTestSupport.signIn();
		TestEnv.setNetwork(false);
	}

	@After
	public void resetApp() {
		CoreTestSupport.reset();
	}

	/**
	 * Wraps a JSON message in a database notification item of type 8 with a fixed id and time,
	 * then in the activity-level NotificationItem that the push handler takes.
	 */
	private static NotificationItem notice(String json) throws Exception {
		com.skt.prod.phonebook.database.model.NotificationItem model = new com.skt.prod.phonebook.database.model.NotificationItem();
		model.setNotiId("77");
		model.setType(8);
		model.setMsg(json);
		model.setRegYmdt("2024-01-01T00:00:00+0900");
		return new NotificationItem(model);
	}

	@Test
	public void operatorNoticeOpensItsPageOrScreen() throws Exception {
		Activity list = Robolectric.buildActivity(Activity.class).setup().get();
		NotificationPushHandler handler = NotificationPushHandler.getInstance();

		handler.processCommonPush(list, notice("{\"NOTICE_TYPE\":2,\"URL\":\"www.example.com/Event\",\"NOTICE_MSG\":\"New\"}"));
		Intent page = CoreTestSupport.startedThrough(handler, "appContext");
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("http://www.example.com/Event", page.getDataString());

		// A notice of type 1 with a scene type starts a screen from the given activity, so this
		// one is read from that activity's shadow.
		handler.processCommonPush(list, notice("{\"NOTICE_TYPE\":1,\"SCENE_TYPE\":4}"));
		Intent screen = shadowOf(list).getNextStartedActivity();
		assertNotNull(screen);
		assertEquals(VersionActivity.class.getName(), screen.getComponent().getClassName());
	}

	@Test
	public void restorePromptIsShownAtMostOncePerDay() {
		// A last-shown time of zero lets the first prompt through.
		AccountPreferences.getInstance().setRestoreShowNotifyTimeInMillis(0);
		NotificationHelper helper = NotificationHelper.getInstance();
		// Counted by title rather than assumed to be zero, because the kept manager may still hold
		// notifications from earlier tests.
		int before = countTitled("Many contacts were deleted");

		helper.notifyRestoreContactsNotification();
		assertEquals(before + 1, countTitled("Many contacts were deleted"));
		long shownAt = AccountPreferences.getInstance().getRestoreShowNotifyTimeInMillis();
		assertTrue(shownAt > 0);

		// Clearing brings the count back to its starting value. The last-shown time is then set
		// one hour back, inside a day, so the next notify must post nothing.
		helper.clearRestoreContactsNotification();
		AccountPreferences.getInstance().setRestoreShowNotifyTimeInMillis(System.currentTimeMillis() - 3600 * 1000L);
		helper.notifyRestoreContactsNotification();
		assertEquals("not again within a day", before, countTitled("Many contacts were deleted"));
	}

	@Test
	public void badgeCountIsBroadcastForTheLauncherActivity() {
		NotificationHelper helper = NotificationHelper.getInstance();
		helper.setAppIconBadgeCount(3);
		List<Intent> sent = CoreTestSupport.broadcastsThrough(helper, "context");
		Intent badge = sent.get(sent.size() - 1);
		assertEquals("android.intent.action.BADGE_COUNT_UPDATE", badge.getAction());
		assertEquals(3, badge.getIntExtra("badge_count", -1));
		assertEquals(MainActivity.class.getName(), badge.getStringExtra("badge_count_class_name"));
	}

	@Test
	public void permissionWarningRepeatsAfterADayThenAfterFiveDays() {
		NotificationHelper helper = NotificationHelper.getInstance();
		AccountPreferences prefs = AccountPreferences.getInstance();
		// {count so far, hours since the last warning, shown?}
		long[][] cases = {{0, 0, 1}, {1, 23, 0}, {1, 25, 1}, {2, 25, 1}, {3, 25, 0}, {3, 4 * 24 + 23, 0}, {3, 5 * 24 + 1, 1}};
		// Count 0 shows at once. Counts 1 and 2 need more than a day (23 h no, 25 h yes). From
		// count 3 it takes more than five days (119 h no, 121 h yes).
		for (long[] c : cases) {
			prefs.setMandatoryPermissionNotifyCount((int) c[0]);
			long last = System.currentTimeMillis() - c[1] * 3600 * 1000L;
			prefs.setMandatoryPermissionNotifyTimeInMillis(last);
			helper.notifyPermissionNotification("Contacts");
			// The helper raises the stored count by one each time it shows the warning, so the
			// count tells whether this call showed it.
			boolean shown = prefs.getMandatoryPermissionNotifyCount() == c[0] + 1;
			// The case itself is the failure message, so a failing row names its own values.
			assertEquals(java.util.Arrays.toString(c), c[2] == 1, shown);
		}
	}

	private static int countTitled(String title) {
		int n = 0;
		for (Notification notification : CoreTestSupport.notifications()) {
			// String.valueOf turns a missing title into "null", so a notification without a title
			// never matches and causes no exception.
			if (title.equals(String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE)))) {
				n++;
			}
		}
		return n;
	}
}
