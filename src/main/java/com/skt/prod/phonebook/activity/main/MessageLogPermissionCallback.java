/*
 * Callback that MessageLogSettingItem hands to the SMS permission request. After storing the
 * switch it redraws the dashboard through the owner's view, so the switch shows on.
 */
package com.skt.prod.phonebook.activity.main;

import com.skt.prod.phonebook.business.OnPermissionGrantedListener;
import com.skt.prod.phonebook.business.event.SmsCallLogManager;

/**
 * Stores the message log switch as on once the SMS permission is granted.
 */
final class MessageLogPermissionCallback implements OnPermissionGrantedListener {
	final MessageLogSettingItem owner;

	MessageLogPermissionCallback(MessageLogSettingItem owner) {
		this.owner = owner;
	}

	@Override
	public final void onGranted() {
		SmsCallLogManager.setMessageCallLogEnabled(true);
		owner.view.refreshAll();
	}
}
