/*
 * Reads and writes the calendar write flag straight through AccountPreferences and tells
 * registered listeners about each write.
 */
package com.skt.prod.phonebook.business.event;

import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.business.AccountPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * The setting is stored only in AccountPreferences. This class holds no cached copy.
 */
public final class CalendarSettingManager {

	/**
	 * Package-private so CalendarSettingNotifier can iterate it.
	 */
	static Set<CalendarSettingListener> calendarSettingListeners = new HashSet<CalendarSettingListener>();

	public static void addCalendarSettingChangeListener(CalendarSettingListener listener) {
		calendarSettingListeners.add(listener);
	}

	public static void removeCalendarSettingChangeListener(CalendarSettingListener listener) {
		calendarSettingListeners.remove(listener);
	}

	public static boolean isCalendarWriteEnabled() {
		return AccountPreferences.getInstance().isCalendarWriteEnabled();
	}

	public static void setCalendarWriteEnabled(boolean isEnable) {
		AccountPreferences.getInstance().setCalendarWriteEnabled(isEnable);
		// Listeners are notified on every call, even when the value is unchanged. They run only
		// later, when the main handler runs the notifier, by which time the preference is already
		// written.
		TpdApplication.getInstance().getMainHandler().post(new CalendarSettingNotifier());
	}
}
