/*
 * Endless consumer thread for NotificationPushHandler. It blocks on the shared queue, looks up
 * each id in the shared map and passes type 9 items to processHiddenPush, ignoring other types. In
 * finally it removes the id from the map so that the id can be queued again, and it swallows
 * exceptions so the loop keeps running.
 */
package com.skt.prod.phonebook.business;

import com.skt.prod.phonebook.activity.notification.NotificationItem;

final class PushQueueWorker extends Thread {
	final NotificationPushHandler owner;

	private PushQueueWorker(NotificationPushHandler owner) {
		super();
		this.owner = owner;
	}

	PushQueueWorker(NotificationPushHandler owner, byte unused) {
		this(owner);
	}

	@Override
	public final void run() {
		while (true) {
			Long notiid = null;

			try {
				notiid = NotificationPushHandler.notificationQueue.take();
				NotificationItem noti = NotificationPushHandler.notificationMap.get(notiid);

				if (noti == null) {
					if (notiid != null)
						NotificationPushHandler.notificationMap.remove(notiid);

					continue;
				}

				if (noti.getType() == 9)
					this.owner.processHiddenPush(noti);
			} catch (Exception e) {
				// Exception occurred. ignore it.
			} finally {
				if (notiid != null)
					NotificationPushHandler.notificationMap.remove(notiid);
			}
		}
	}
}
