package com.skt.prod.phonebook.business.event;

/**
 * Runs on the main handler and calls each listener registered at that moment.
 */
final class MultiDeviceCountNotifier implements Runnable {
	@Override
	public final void run() {
		for (MultiDeviceCountListener listener : MultiDeviceCountManager.multiDeviceListeners) {
			listener.onMultiDeviceCountChanged();
		}
	}
}
