package com.skt.prod.phonebook.activity.notification;

import android.content.DialogInterface;

/**
 * 삭제 확인 팝업 OK 버튼 구현.
 * 
 *
 */
final class DeleteConfirmListener implements DialogInterface.OnClickListener {

	/**
	 * Instantiates a new delete confirm listener.
	 *
	 * @param activity the activity
	 */
	DeleteConfirmListener(NotificationListActivity activity) {
		this.activity = activity;
	}
	
	final NotificationListActivity activity;
	
	/*
     * (non-Javadoc)
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
		// Both arguments are ignored, so any button this listener is attached to deletes all
		// notifications.
		NotificationListActivity.deleteAllNotifications(activity);
    }

}
