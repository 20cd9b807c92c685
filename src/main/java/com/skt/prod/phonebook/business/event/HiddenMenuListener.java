/*
 * Callback run on the main thread with the ResyncType whose state was saved.
 */
package com.skt.prod.phonebook.business.event;

import com.skt.prod.phonebook.sync.server.data.ResyncType;

public interface HiddenMenuListener {
	public void onHiddenMenuOpened(ResyncType key);
}
