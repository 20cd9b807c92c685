/*
 * Delayed runnable that cancels and clears the shared clean contacts toast through
 * CleanContactsToastReserver.cancel.
 */
package com.skt.prod.phonebook.activity.main;

final class ToastCancelTask implements Runnable {
	final CleanContactsToastReserver owner;
	
	ToastCancelTask(CleanContactsToastReserver owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		CleanContactsToastReserver.cancel();
	}
}
