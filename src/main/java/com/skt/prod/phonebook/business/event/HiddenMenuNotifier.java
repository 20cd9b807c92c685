/*
 * Runnable posted by HiddenMenuManager that passes its fixed ResyncType key to onHiddenMenuOpened
 * on every registered listener, in HashSet order.
 */
package com.skt.prod.phonebook.business.event;

import com.skt.prod.phonebook.sync.server.data.ResyncType;

final class HiddenMenuNotifier implements Runnable {

	final ResyncType key;

	HiddenMenuNotifier(ResyncType key) {
		this.key = key;
	}

	@Override
	public final void run() {
		for (HiddenMenuListener listener : HiddenMenuManager.hiddenMenuListeners) {
			listener.onHiddenMenuOpened(this.key);
		}
	}
}
