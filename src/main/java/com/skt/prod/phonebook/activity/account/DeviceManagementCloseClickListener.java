/*
 * Finishes the device management activity on a click, as a plain View.OnClickListener instead of a
 * SingleClickListener.
 */
package com.skt.prod.phonebook.activity.account;

import android.view.View;

final class DeviceManagementCloseClickListener implements View.OnClickListener {
	final DeviceManagementActivity activity;

	DeviceManagementCloseClickListener(DeviceManagementActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
