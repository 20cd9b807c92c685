/*
 * Keeps a clean-contact count and a load time in AccountPreferences and tells two separate
 * listener sets when either is written. Each setter writes its preference and then posts its own
 * notifier to the main handler. Each getter rereads the preference before returning.
 */
package com.skt.prod.phonebook.business.event;

import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.business.AccountPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * Count and load time live in AccountPreferences. The static fields only hold the last value read.
 */
public final class CleanContactManager {

	/**
	 * Package-private so CountChangedNotifier and TimeChangedNotifier can iterate them. Each set
	 * holds one entry per equal listener.
	 */
	static Set<CountListener> countListeners = new HashSet<CountListener>();
	static Set<TimeListener> timeListeners = new HashSet<TimeListener>();
	private static int count;
	private static long loadedTime;

	public static void addArrangeCountListener(CountListener listener) {
		countListeners.add(listener);
	}

	public static void removeArrangeCountListener(CountListener listener) {
		countListeners.remove(listener);
	}

	public static void addArrangeTimeListener(TimeListener listener) {
		timeListeners.add(listener);
	}

	public static void removeArrangeTimeListener(TimeListener listener) {
		timeListeners.remove(listener);
	}

	public static void setCount(int count) {
		AccountPreferences.getInstance().setCleanContactListCount(count);
		notifyCountChanged();
	}

	public static int getCount() {
		count = AccountPreferences.getInstance().getCleanContactListCount();
		return count;
	}

	public static void setTime(long time) {
		AccountPreferences.getInstance().setCleanContactLoadedTime(time);
		notifyTimeChanged();
	}

	public static long getTime() {
		loadedTime = AccountPreferences.getInstance().getCleanContactLoadedTime();
		return loadedTime;
	}

	/**
	 * Posts both notifiers without writing anything. Count listeners are queued first, so they run
	 * before the time listeners on the main thread.
	 */
	public static void notifyChanged() {
		notifyCountChanged();
		notifyTimeChanged();
	}

	private static void notifyCountChanged() {
		TpdApplication.getInstance().getMainHandler().post(new CountChangedNotifier());
	}

	private static void notifyTimeChanged() {
		TpdApplication.getInstance().getMainHandler().post(new TimeChangedNotifier());
	}
}
