/*
 * Holds one process-wide notification count and a static set of listeners. setCount stores the
 * value and posts a CountChangeNotifier to the application's main handler, so listeners run later
 * on that handler's thread, not inside the caller.
 */
package com.skt.prod.phonebook.activity.notification;

import com.skt.prod.phonebook.application.TpdApplication;

import java.util.HashSet;
import java.util.Set;

public final class NotificationCounter {
    private static int count;

    /**
     * A HashSet, so adding an equal listener twice registers it once; package-visible so
     * CountChangeNotifier can iterate it.
     */
    static Set<NotificationCountListener> listeners = new HashSet<NotificationCountListener>();

    public static void addNotificationCountChangeListener(NotificationCountListener listener) {
        listeners.add(listener);
    }

    public static void removeNotificationCountChangeListener(NotificationCountListener listener) {
        listeners.remove(listener);
    }

    public static void setCount(int count) {
        NotificationCounter.count = count;

        notifyOnNotificationCountChanged();
    }

    public static int getCount() {
        return count;
    }

    public static void notifyOnNotificationCountChanged() {
        // Listeners get no value and must call getCount, which returns the count current when the
        // post runs.
        TpdApplication.getInstance().getMainHandler().post(new CountChangeNotifier());
    }
}
