/*
 * Reloads the notification list when either of two broadcast actions arrives. For the
 * contacts-database action, it reloads only when the REFRESH_CONTACTS_DB_TYPE_EXTRA value is 1, 2
 * or 11. The notification-list action always triggers a reload. Intents or actions that are null
 * are ignored.
 */
package com.skt.prod.phonebook.activity.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Refresh broadcast receiver.
 * 
 *
 */
final class RefreshReceiver extends BroadcastReceiver {

	/**
	 * Instantiates a new refresh receiver.
	 *
	 * @param activity the activity
	 */
	RefreshReceiver(NotificationListActivity activity) {
		this.activity = activity;
	}
	
	final NotificationListActivity activity;
	
    /*
     * (non-Javadoc)
     * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (action != null) {
                if ("com.skt.prod.phonebook.REFRESH_CONTACTS_LIST_DB_INTERNAL".equals(action)) {
                    // 연락처 관련해서 뭔가 변경이 생기면 다시 로드해줘야 되겠지.
                    int what = intent.getIntExtra("REFRESH_CONTACTS_DB_TYPE_EXTRA", 1);
                    // A missing extra defaults to 1, so the reload still runs. Example: an intent
                    // with no extra reads as 1 and triggers refreshNotificationList.
                    if (what == 2 ||
                            what == 1 ||
                            what == 11) {
                        activity.refreshNotificationList();
                    }
                }
                else if ("com.skt.prod.phonebook.REFRESH_NOTIFICATION_LIST".equals(action)) {
                    activity.refreshNotificationList();
                }
            }
        }
    }

}
