/*
 * Toggles the message call log flag, then asks CallLogManager to reload. It then posts
 * SmsCallLogNotifier so that listeners learn of the change on the main thread.
 */
package com.skt.prod.phonebook.business.event;

import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.business.CallLogManager;
import com.skt.prod.phonebook.business.AccountPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * The setting lives in AccountPreferences. Changing it also reloads the call log cache.
 */
public final class SmsCallLogManager {

	static Set<SmsCallLogListener> smsCallLogListeners = new HashSet<SmsCallLogListener>();

	public static void addSmsCallLogSettingChangeListener(SmsCallLogListener listener) {
		smsCallLogListeners.add(listener);
	}

	public static void removeSmsCallLogSettingChangeListener(SmsCallLogListener listener) {
		smsCallLogListeners.remove(listener);
	}

	public static boolean isMessageCallLogEnabled() {
		return AccountPreferences.getInstance().isMessageCallLogEnabled();
	}

	public static void setMessageCallLogEnabled(boolean isEnable) {
		AccountPreferences.getInstance().setMessageCallLogEnabled(isEnable);
		// Enabling uses the reload variant that also refreshes business info, while disabling only
		// reloads the cache list. The preference is written first, and listeners are posted only
		// after the reload call returns.
		if (isEnable) {
			CallLogManager.getInstance().reLoadCallLogCacheListAndBizInfo();
		} else {
			CallLogManager.getInstance().reLoadCallLogCacheList();
		}
		TpdApplication.getInstance().getMainHandler().post(new SmsCallLogNotifier());
	}
}
