/*
 * Lets callers set a multi-device count. Registered listeners are told on the main thread each
 * time it is set or notifyOnMultiDeviceCountChanged is called.
 */
package com.skt.prod.phonebook.business.event;

import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.business.AccountPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * The count is stored in AccountPreferences. The static field is refreshed on each getCount.
 */
public final class MultiDeviceCountManager {

	/**
	 * Package-private so MultiDeviceCountNotifier can iterate it; each equal listener is held
	 * once.
	 */
	static Set<MultiDeviceCountListener> multiDeviceListeners = new HashSet<MultiDeviceCountListener>();
	private static int multiDeviceCount;

	public static void addMultiDeviceCountListener(MultiDeviceCountListener listener) {
		multiDeviceListeners.add(listener);
	}

	public static void removeMultiDeviceCountListener(MultiDeviceCountListener listener) {
		multiDeviceListeners.remove(listener);
	}

	public static void setCount(int count) {
		// The count is written before notifying, so a listener that calls getCount reads the new
		// value.
		AccountPreferences.getInstance().setMultiDeviceCount(count);
		notifyOnMultiDeviceCountChanged();
	}

	public static int getCount() {
		multiDeviceCount = AccountPreferences.getInstance().getMultiDeviceCount();
		return multiDeviceCount;
	}

	/**
	 * Public so callers can notify listeners without writing a count. The notifier runs later on
	 * the main thread.
	 */
	public static void notifyOnMultiDeviceCountChanged() {
		TpdApplication.getInstance().getMainHandler().post(new MultiDeviceCountNotifier());
	}

}
