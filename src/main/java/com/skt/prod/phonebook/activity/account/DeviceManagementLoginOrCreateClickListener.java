/*
 * Opens the login-or-create screen from device management with request code 1001, which keeps its
 * reply apart from the change-repository screen's 1000.
 */
package com.skt.prod.phonebook.activity.account;

import android.view.View;

import com.skt.prod.comm.lib.common.SingleClickListener;

final class DeviceManagementLoginOrCreateClickListener extends SingleClickListener {
	final DeviceManagementActivity activity;

	DeviceManagementLoginOrCreateClickListener(DeviceManagementActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSingleClick(View v) {
		LoginOrCreateNamedActivity.invokeActivityForResult(activity, 1001);
	}
}
