/*
 * Mutable holder for notification sync state: a change log id and the largest notification id the
 * server reports.
 */
package com.skt.prod.phonebook.sync.server.data;

import com.skt.prod.phonebook.base.BaseModel;

public final class NotificationSyncInfo extends BaseModel {

	private long notificationChangeLogId;
	private long notificationMaxId;

	public final long getNotificationChangeLogId() {
		return notificationChangeLogId;
	}

	public final void setNotificationChangeLogId(long notificationChangeLogId) {
		this.notificationChangeLogId = notificationChangeLogId;
	}

	public final long getNotificationMaxId() {
		return notificationMaxId;
	}

	public final void setNotificationMaxId(long notificationMaxId) {
		this.notificationMaxId = notificationMaxId;
	}
	
	/**
	 * A pull is needed only when the max id is positive; 0 (the field's default) and negative
	 * values give false.
	 */
	public final boolean needPullNotification() {
		return notificationMaxId > 0;
	}
}
