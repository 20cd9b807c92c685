/*
 * Runnable posted by AppVersion.setCurrentVersion that calls onVersionChanged on each listener.
 */
package com.skt.prod.phonebook.business.event;

final class VersionNotifier implements Runnable {

	@Override
	public final void run() {
		for (VersionListener listener : AppVersion.versionListeners) {
			listener.onVersionChanged();
		}
	}
}
