/*
 * Thread started by AppLaunchStateManager on entering the background; after a 200 ms pause it
 * reads the notification count from NotificationHelper and sets it as the app icon badge,
 * swallowing any exception.
 */
package com.skt.prod.phonebook.business;

final class BadgeUpdateThread extends Thread {
	final AppLaunchStateManager manager;

	private BadgeUpdateThread(AppLaunchStateManager manager) {
		super();
		this.manager = manager;
	}

	BadgeUpdateThread(AppLaunchStateManager manager, byte unused) {
		this(manager);
	}

	@Override
	public final void run() {
		try {
			// updating 호출 전에 delay 를 줌
			sleep(200);
			int notiCount = NotificationHelper.getInstance().getNotificationCount();
			NotificationHelper.getInstance().setAppIconBadgeCount(notiCount);
		} catch (InterruptedException e) {
			// Exception from 'sleep' timer.
		} catch (Exception e) {
			// exception occurred.
		}
	}
}
