/*
 * Runnable posted by SmsCallLogManager that calls onSmsCallLogSettingChanged on each registered
 * listener.
 */
package com.skt.prod.phonebook.business.event;

final class SmsCallLogNotifier implements Runnable {

	@Override
	public final void run() {
		for (SmsCallLogListener listener : SmsCallLogManager.smsCallLogListeners) {
			listener.onSmsCallLogSettingChanged();
		}
	}
}
