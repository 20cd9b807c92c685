/*
 * Fetches the user's line and device list for a given AuthType2 and key, then fills the device
 * management screen and rebuilds its header. It differs from LoadLineListTask only in the request
 * it extends and the AuthType2 it passes.
 */
package com.skt.prod.phonebook.activity.account;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.phonebook.activity.membership.UserDeviceListOAuthWithAuthRequest;
import com.skt.prod.phonebook.common.AuthType2;
import com.skt.prod.phonebook.database.model.LineListModel;
import com.skt.prod.phonebook.api.ApiErrorHandler;

final class LoadLineListByTypeTask extends UserDeviceListOAuthWithAuthRequest {
	final DeviceManagementActivity activity;

	protected LoadLineListByTypeTask(DeviceManagementActivity activity, AuthType2 type, String key, long requestId) {
		super(false, type, key, requestId);
		this.activity = activity;
	}

	@Override
	public final void onFailure(ApiResult result) {
		// The progress dialog is hidden before the error is shown, so it never stays up after a
		// failed request.
		activity.hideProgressDialog();
		ApiErrorHandler.handleApiError(activity, result.mResultCode, result.mResultMessage, getRequestApi(), getApiDomain());
	}

	@Override
	public final void onSuccess(LineListModel model) {
		// Lines are loaded before updateHeaderView runs, matching LoadLineListTask.
		activity.hideProgressDialog();
		activity.loadLines(model);
		activity.updateHeaderView();
	}
}
