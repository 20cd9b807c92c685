/*
 * Callback run on the main thread after AnnouncementManager stores notice ids.
 */
package com.skt.prod.phonebook.business.event;

public interface AnnouncementListener {
	public void onAnnouncementChanged();

}
