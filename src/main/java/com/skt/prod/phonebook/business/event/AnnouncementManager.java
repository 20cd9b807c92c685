/*
 * Tracks two announcement ids in AccountPreferences, the newest known notice and the newest read
 * one, and hasNew reports true when the first exceeds the second. Each write goes to the prefs
 * first and then posts an AnnouncementNotifier to the main handler. That notifier calls every
 * registered listener later, on the main thread, not inside the setter call.
 */
package com.skt.prod.phonebook.business.event;

import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.business.AccountPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * The static fields are only caches. Every public method reloads them from AccountPreferences
 * first, so the prefs hold the real state.
 */
public final class AnnouncementManager {

	/**
	 * Package-private so AnnouncementNotifier can iterate it. A HashSet keeps one entry per equal
	 * listener and gives no fixed call order.
	 */
	static Set<AnnouncementListener> announcementListeners = new HashSet<AnnouncementListener>();
	private static long latestReadNoticeId;
	private static long latestNoticeId;

	public static void addAnnouncementListener(AnnouncementListener listener) {
		announcementListeners.add(listener);
	}

	public static void removeAnnouncementListener(AnnouncementListener listener) {
		announcementListeners.remove(listener);
	}

	public static void setLatestNoticeId(long latestNoticeId) {
		loadNoticeIds();

		// The new id is compared with the read id, not with the stored latest id. With read 5 and
		// latest 9, passing 7 stores 7 and notifies, while passing 5 or lower changes nothing.
		if (latestNoticeId > AnnouncementManager.latestReadNoticeId) {
			AccountPreferences.getInstance().setLatestNoticeId(latestNoticeId);
			AnnouncementManager.latestNoticeId = latestNoticeId;

			notifyAnnouncementListeners();
		}
	}

	private static void notifyAnnouncementListeners() {
		TpdApplication.getInstance().getMainHandler().post(new AnnouncementNotifier());
	}

	private static void loadNoticeIds() {
		latestReadNoticeId = AccountPreferences.getInstance().getLatestReadNoticeId();
		latestNoticeId = AccountPreferences.getInstance().getLatestNoticeId();
	}

	public static boolean hasNew() {
		loadNoticeIds();
		return latestNoticeId > latestReadNoticeId;
	}

	public static void readComplete() {
		loadNoticeIds();

		// Marks everything read by copying the latest id. Listeners are notified even when the two
		// ids were already equal.
		AccountPreferences.getInstance().setLatestReadNoticeId(latestNoticeId);
		latestReadNoticeId = latestNoticeId;

		notifyAnnouncementListeners();
	}
}
