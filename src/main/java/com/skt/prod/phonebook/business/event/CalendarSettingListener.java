/*
 * Callback run on the main thread after the calendar write setting is saved.
 */
package com.skt.prod.phonebook.business.event;

public interface CalendarSettingListener {
	public void onCalendarSettingChanged();
}
