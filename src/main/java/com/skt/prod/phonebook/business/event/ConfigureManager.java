/*
 * Applies server configuration values to AccountPreferences; LOGIN_SECURE is the only key stored.
 * It notifies listeners with the changed key on the main thread.
 */
package com.skt.prod.phonebook.business.event;

import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.sync.server.data.ConfigType;

import java.util.HashSet;
import java.util.Set;

public final class ConfigureManager {

	static Set<ConfigureChangedListener> configureListeners = new HashSet<ConfigureChangedListener>();
	private static int loginSecure;

	public static void addConfigureChangedListener(ConfigureChangedListener listener) {
		configureListeners.add(listener);
	}

	public static void removeConfigureChangedListener(ConfigureChangedListener listener) {
		configureListeners.remove(listener);
	}

	public static void setConfigure(ConfigType key, String value) {
		// UNKNOWN keys and empty values are dropped silently, with no write and no notification.
		if (key == ConfigType.UNKNOWN || TextUtils2.isEmpty(value)){
			return;
		}

		if (key == ConfigType.LOGIN_SECURE) {
			// Only the exact string 1 maps to 1. Any other nonempty value, such as 0 or true,
			// stores 0, and keys other than LOGIN_SECURE are ignored.
			setLoginSecure("1".equals(value) ? 1 : 0);
		}
	}

	public static int getLoginSecure() {
		if (ConfigType.LOGIN_SECURE == ConfigType.LOGIN_SECURE) {
			// Rereads the preference on each call, so the static field only holds the last value
			// read.
			loginSecure = AccountPreferences.getInstance().getContinueLoginNeeded();
		}
		return loginSecure;
	}

	public static void setLoginSecure(int value) {
		AccountPreferences.getInstance().setContinueLoginNeeded(value);
		ConfigType key = ConfigType.LOGIN_SECURE;
		TpdApplication.getInstance().getMainHandler().post(new LoginSecureNotifier(key));
	}
}
