/*
 * Runnable posted by AppLaunchStateManager.setTaskState that asks StatManager to send its
 * statistics log.
 */
package com.skt.prod.phonebook.business;

import com.skt.prod.phonebook.business.stat.StatManager;

final class SendLogRunnable implements Runnable {
	final AppLaunchStateManager owner;

	SendLogRunnable(AppLaunchStateManager owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void run() {
		StatManager.getInstance().sendLog();
	}
}
