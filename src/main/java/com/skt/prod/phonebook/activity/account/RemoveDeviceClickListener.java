/*
 * Asks for confirmation before a device is removed. The message fills the device-remove format
 * with the line's phone number, as formatted by PhoneFeatureHelper, and with the device name.
 * Cancel just closes the dialog, and delete hands off to RemoveDeviceConfirmListener.
 */
package com.skt.prod.phonebook.activity.account;

import android.view.View;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.common.CommonDialogBuilder;
import com.skt.prod.phonebook.database.model.DeviceModel;
import com.skt.prod.phonebook.util.PhoneFeatureHelper;

final class RemoveDeviceClickListener implements View.OnClickListener {
	final DeviceListAdapter adapter;
	
	final DeviceItem deviceItem;
	final DeviceModel device;
	
	RemoveDeviceClickListener(DeviceListAdapter adapter, DeviceItem deviceItem, DeviceModel device) {
		this.adapter = adapter;
		
		this.deviceItem = deviceItem;
		this.device = device;
	}

	@Override
	public final void onClick(View v) {
		String messageFormat = adapter.activity.getString(R.string.account_format_message_device_remove);
		String message = String.format(messageFormat, 
				PhoneFeatureHelper.getRegExPhoneNumber(deviceItem.line.mMobilePhoneNumber),
				deviceItem.device.mDeviceName);
		
		CommonDialogBuilder builder = new CommonDialogBuilder(adapter.activity);
		builder.setDialogType(100);
		// The dialog is cancelable, so backing out of it sends nothing.
		builder.setCancelable(true);				
		builder.setMessage(message);
		builder.setNegativeButton(adapter.activity.getString(R.string.cancel), null);
		builder.setPositiveButton(adapter.activity.getString(R.string.delete), new RemoveDeviceConfirmListener(this));		
		builder.create().show();
	}
}
