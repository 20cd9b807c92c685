/*
 * Callback run on the main thread when CleanContactManager posts a count notification.
 */
package com.skt.prod.phonebook.business.event;

public interface CountListener {
	public void onArrangeCountChanged();
}
