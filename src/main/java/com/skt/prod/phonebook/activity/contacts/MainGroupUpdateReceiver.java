/*
 * Broadcast receiver that routes two internal actions to static handlers on the group view it was
 * built with. A group-list update also passes the intent to its handler, while the show-all-groups
 * request passes only the view.
 */
package com.skt.prod.phonebook.activity.contacts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class MainGroupUpdateReceiver extends BroadcastReceiver {
	final MainGroupView groupView;

	MainGroupUpdateReceiver(MainGroupView groupView) {
		this.groupView = groupView;
	}

	/**
	 * Behaves the same as the one-argument constructor; the byte argument is ignored.
	 */
	MainGroupUpdateReceiver(MainGroupView groupView, byte unused) {
		this(groupView);
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action;
		// A null intent, an intent without an action, or any action other than the two below is
		// ignored.
		if (intent == null) {
			return;
		} else if ((action = intent.getAction()) == null) {
			return;
		}

		if ("com.skt.prod.phonebook.UPDATE_GROUP_LIST_INTERNAL".equals(action)) {
			MainGroupView.onGroupListUpdated(groupView, intent);
		} else if ("com.skt.prod.phonebook.SHOW_ALL_GROUP_TEMPORARY_INTERNAL".equals(action)) {
			MainGroupView.showAllGroupsTemporarily(groupView);
		}
	}
}
