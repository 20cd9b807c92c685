/*
 * Callback run on the main thread with the ConfigType whose value was saved.
 */
package com.skt.prod.phonebook.business.event;

import com.skt.prod.phonebook.sync.server.data.ConfigType;

public interface ConfigureChangedListener {
	public void onConfigureChanged(ConfigType key);
}
