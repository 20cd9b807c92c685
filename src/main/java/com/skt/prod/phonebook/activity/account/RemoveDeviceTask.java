/*
 * Removes a device from the named user on the server, then shows a toast and reloads the device
 * list.
 */
package com.skt.prod.phonebook.activity.account;

import android.widget.Toast;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.membership.RemoveDeviceFromNamedUser;
import com.skt.prod.phonebook.activity.common.MessageToast;
import com.skt.prod.phonebook.api.ApiErrorHandler;

import org.json.JSONObject;

final class RemoveDeviceTask extends RemoveDeviceFromNamedUser {
	final DeviceManagementActivity activity;
	
	/**
	 * Used only for the toast; the server request uses the device id passed to the superclass.
	 */
	private String deviceName;

	protected RemoveDeviceTask(DeviceManagementActivity activity, String deviceName, long targetDeviceId) {
		super(targetDeviceId);
		this.activity = activity;
		this.deviceName = deviceName;
	}
	
	@Override
	public final void onFailure(ApiResult result) {
		activity.hideProgressDialog();

		// Result code 10013 is handled like success, with a toast and a refresh in place of an
		// error dialog.
		if (result.mResultCode == 10013) {			
			
			// A blank name skips the toast, but refreshDevices still runs.
			if (!TextUtils2.isTrimEmpty(deviceName)) {					
				String format = activity.getString(R.string.account_format_message_device_removed);
				String message = String.format(format, deviceName);
				MessageToast.showToastMessage(activity, message, Toast.LENGTH_SHORT);
			}
			activity.refreshDevices();
		} else {			
			ApiErrorHandler.handleApiError(activity, result.mResultCode, result.mResultMessage, getRequestApi(), getApiDomain());
		}
	}
	
	@Override
	protected final void onSuccess(JSONObject resultBody) {
		activity.hideProgressDialog();

		if (!TextUtils2.isTrimEmpty(deviceName)) {
			String format = activity.getString(R.string.account_format_message_device_removed);
			String message = String.format(format, deviceName);
			MessageToast.showToastMessage(activity, message, Toast.LENGTH_SHORT);
		}
		// Refreshing after each removal keeps the list in step with the server.
		activity.refreshDevices();
	}
}
