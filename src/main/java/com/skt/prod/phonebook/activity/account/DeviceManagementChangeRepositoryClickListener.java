/*
 * Opens the change-repository screen from device management, starting it with request code 1000.
 */
package com.skt.prod.phonebook.activity.account;

import android.view.View;

import com.skt.prod.comm.lib.common.SingleClickListener;
import com.skt.prod.phonebook.activity.setting.ChangeRepositoryActivity;

final class DeviceManagementChangeRepositoryClickListener extends SingleClickListener {
	final DeviceManagementActivity activity;

	DeviceManagementChangeRepositoryClickListener(DeviceManagementActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onSingleClick(View v) {
		ChangeRepositoryActivity.invokeActivityForResult(activity, 1000);
	}
}
