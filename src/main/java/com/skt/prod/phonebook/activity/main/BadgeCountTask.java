/*
 * Runs one badge count query on a worker thread and passes the count on from the UI thread.
 * Whichever way the task ends, it clears the dashboard's record of it.
 */
package com.skt.prod.phonebook.activity.main;

import com.skt.prod.comm.lib.common.SafeAsyncTask;
import com.skt.prod.phonebook.activity.notification.NotificationCounter;
import com.skt.prod.phonebook.database.profile.NotificationDao;

/**
 * Counts the unread notifications for the dashboard badge off the main thread. The result goes to
 * NotificationCounter, whose listeners redraw the badges.
 */
final class BadgeCountTask extends SafeAsyncTask {
	final DashboardListView view;

	BadgeCountTask(DashboardListView view) {
		this.view = view;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		// A failed query leaves the count unknown, and the stored count is kept.
		try {
			return Integer.valueOf(NotificationDao.countNotificationsForBadge());
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected final void onPostExecute(Object result) {
		// Cleared before the count is applied, and in onCancelled too, so the dashboard keeps no
		// reference to a task that has stopped.
		DashboardListView.clearNotificationCountTask(view);

		if (result != null) {
			// The cast holds because doInBackground returns only an Integer or null, and null is
			// filtered above.
			NotificationCounter.setCount(((Integer) result).intValue());
		}
	}

	@Override
	protected final void onCancelled() {
		DashboardListView.clearNotificationCountTask(view);
	}
}
