package com.skt.prod.phonebook.activity.notification;

import android.content.DialogInterface;

/**
 * Ignores which button was pressed; any click dismisses the item and hands it to the push handler.
 */
final class ConfirmDialogListener implements DialogInterface.OnClickListener {

	final NotificationListActivity activity;
	final NotificationItem item;
	
	ConfirmDialogListener(final NotificationListActivity activity,
			final NotificationItem item) {
		this.activity = activity;
		this.item = item;
	}
	
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		NotificationListActivity.dismissAndProcessPush(activity, item);
	}
}
