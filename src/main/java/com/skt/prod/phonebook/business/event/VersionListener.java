/*
 * Callback run on the main thread after AppVersion records a newer reported version.
 */
package com.skt.prod.phonebook.business.event;

public interface VersionListener {
	public void onVersionChanged();
}
