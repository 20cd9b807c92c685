/*
 * When delete is confirmed, starts RemoveDeviceTask with the chosen device's name and id, then
 * shows the held progress dialog that the task's callbacks hide.
 */
package com.skt.prod.phonebook.activity.account;

import android.content.DialogInterface;

import com.skt.prod.phonebook.R;

final class RemoveDeviceConfirmListener implements DialogInterface.OnClickListener {
	final RemoveDeviceClickListener parent;
	
	RemoveDeviceConfirmListener(RemoveDeviceClickListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {				
		new RemoveDeviceTask(parent.adapter.activity, parent.device.mDeviceName, parent.device.mDeviceId).execute();
		parent.adapter.activity.showProgressDialogHold(R.string.account_common_progress);
	}
}
