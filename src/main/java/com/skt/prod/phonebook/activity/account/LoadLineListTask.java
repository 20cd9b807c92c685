/*
 * Fetches the user's line and device list with the given key and request id. On success it loads
 * the list into the device management screen and rebuilds the header.
 */
package com.skt.prod.phonebook.activity.account;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.phonebook.activity.membership.GetUserDeviceListWithAuth;
import com.skt.prod.phonebook.database.model.LineListModel;
import com.skt.prod.phonebook.api.ApiErrorHandler;

final class LoadLineListTask extends GetUserDeviceListWithAuth {
	final DeviceManagementActivity activity;

	protected LoadLineListTask(DeviceManagementActivity activity, String key, long requestId) {
		super(false, key, requestId);
		this.activity = activity;
	}
	
	@Override
	public final void onFailure(ApiResult result) {
		// Both outcomes hide the progress dialog first; failures go to ApiErrorHandler with this
		// request's api and domain.
		activity.hideProgressDialog();
		ApiErrorHandler.handleApiError(activity, result.mResultCode, result.mResultMessage, getRequestApi(), getApiDomain());
	}
	
	@Override
	public final void onSuccess(LineListModel model) {
		// Lines are loaded before updateHeaderView runs, so the list is filled first.
		activity.hideProgressDialog();
		activity.loadLines(model);
		activity.updateHeaderView();
	}
}
