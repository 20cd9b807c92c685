/*
 * Runnable posted by CleanContactManager that calls onArrangeTimeChanged on each TimeListener.
 */
package com.skt.prod.phonebook.business.event;

final class TimeChangedNotifier implements Runnable {

	@Override
	public final void run() {
		for (TimeListener listener : CleanContactManager.timeListeners) {
			listener.onArrangeTimeChanged();
		}
	}
}
