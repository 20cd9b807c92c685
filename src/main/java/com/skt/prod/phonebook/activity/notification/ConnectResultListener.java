/*
 * Callback for an open-level choice on a notification. Choosing OK connects the profile for the
 * stored item at the selected level, and a disconnect choice is ignored.
 */
package com.skt.prod.phonebook.activity.notification;

import com.skt.prod.phonebook.activity.profile.OpenLevelListener;

final class ConnectResultListener implements OpenLevelListener {

	final NotificationListActivity activity;
	final NotificationItem item;
	
	ConnectResultListener(final NotificationListActivity activity,
			final NotificationItem item) {
		this.activity = activity;
		this.item = item;
	}
	
	/* from class OpenLevelListener */
	@Override
	public final void onOK(final int selectedOpenLevel) {
		// The activity's static helper does the work; this listener only carries the activity and
		// item to it.
		NotificationListActivity.connectProfile(activity, selectedOpenLevel, item);
	}
	
	/* from class OpenLevelListener */
	@Override
	public final void onDisconnect() {
		// do nothing
	}
}
