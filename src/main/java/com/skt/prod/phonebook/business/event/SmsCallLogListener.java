/*
 * Callback run on the main thread after the message call log setting is written.
 */
package com.skt.prod.phonebook.business.event;

public interface SmsCallLogListener {
	public void onSmsCallLogSettingChanged();
}
