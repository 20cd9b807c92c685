/*
 * Callback run through CountChangeNotifier after the notification count is set.
 */
package com.skt.prod.phonebook.activity.notification;

public interface NotificationCountListener {
    void onNotificationCountChanged();
}
