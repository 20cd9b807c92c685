/*
 * Posted by AnnouncementManager; calls onAnnouncementChanged on each registered listener, in
 * HashSet order.
 */
package com.skt.prod.phonebook.business.event;

final class AnnouncementNotifier implements Runnable {

	@Override
	public final void run() {
		for (AnnouncementListener listener : AnnouncementManager.announcementListeners) {
			listener.onAnnouncementChanged();
		}
	}
}
