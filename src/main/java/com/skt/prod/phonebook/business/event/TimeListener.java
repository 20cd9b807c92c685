/*
 * Callback run on the main thread when CleanContactManager posts a time notification.
 */
package com.skt.prod.phonebook.business.event;

public interface TimeListener {
	public void onArrangeTimeChanged();
}
