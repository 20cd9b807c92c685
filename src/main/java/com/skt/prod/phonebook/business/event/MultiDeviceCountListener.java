/*
 * Callback run on the main thread when MultiDeviceCountManager posts a count notification.
 */
package com.skt.prod.phonebook.business.event;

public interface MultiDeviceCountListener {
	public void onMultiDeviceCountChanged();
}
