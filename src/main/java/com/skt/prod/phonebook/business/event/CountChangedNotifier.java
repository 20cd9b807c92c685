/*
 * Runnable posted by CleanContactManager that calls onArrangeCountChanged on each registered
 * CountListener.
 */
package com.skt.prod.phonebook.business.event;

final class CountChangedNotifier implements Runnable {

	@Override
	public final void run() {
		for (CountListener listener : CleanContactManager.countListeners) {
			listener.onArrangeCountChanged();
		}
	}
}
