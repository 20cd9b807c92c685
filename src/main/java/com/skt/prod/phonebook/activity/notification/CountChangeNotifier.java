/*
 * Runnable that calls onNotificationCountChanged on every listener held in NotificationCounter's
 * shared static set.
 */
package com.skt.prod.phonebook.activity.notification;

final class CountChangeNotifier implements Runnable {
    @Override
    public void run() {
        for (NotificationCountListener listener : NotificationCounter.listeners) {
            listener.onNotificationCountChanged();
        }
    }
}
