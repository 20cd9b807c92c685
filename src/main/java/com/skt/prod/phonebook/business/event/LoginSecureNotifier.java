/*
 * Runnable posted by ConfigureManager that passes its fixed ConfigType key to onConfigureChanged
 * on every registered ConfigureChangedListener, in HashSet order.
 */
package com.skt.prod.phonebook.business.event;

import com.skt.prod.phonebook.sync.server.data.ConfigType;

final class LoginSecureNotifier implements Runnable {

	final ConfigType key;

	LoginSecureNotifier(ConfigType key) {
		this.key = key;
	}

	@Override
	public final void run() {
		for (ConfigureChangedListener listener : ConfigureManager.configureListeners) {
			listener.onConfigureChanged(this.key);
		}
	}
}
