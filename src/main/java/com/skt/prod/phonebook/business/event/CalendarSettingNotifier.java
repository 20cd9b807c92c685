/*
 * Runnable posted by CalendarSettingManager that calls onCalendarSettingChanged on every
 * registered listener.
 */
package com.skt.prod.phonebook.business.event;

final class CalendarSettingNotifier implements Runnable {

	@Override
	public final void run() {
		for (CalendarSettingListener listener : CalendarSettingManager.calendarSettingListeners) {
			listener.onCalendarSettingChanged();
		}
	}

}
