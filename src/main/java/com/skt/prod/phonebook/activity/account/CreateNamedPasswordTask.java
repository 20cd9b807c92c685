/*
 * Started by ChangePasswordApiTask on result code 11007 and runs GetLoginInfoByLineId. It does not
 * override onPreExecute, so the dialog from the first request stays up until a callback here hides
 * it. On success it shows an already-logged-in toast and continues to onPasswordSet, like a normal
 * account creation. On failure it reports the error.
 */
package com.skt.prod.phonebook.activity.account;

import android.widget.Toast;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.membership.GetLoginInfoByLineId;
import com.skt.prod.phonebook.activity.common.MessageToast;
import com.skt.prod.phonebook.api.ApiErrorHandler;

import org.json.JSONObject;

final class CreateNamedPasswordTask extends GetLoginInfoByLineId {

	final ChangePasswordActivity activity;

	CreateNamedPasswordTask(ChangePasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final void onFailure(ApiResult result) {

		activity.hideProgressDialog();
		// This task resets the in-progress state for the 11007 path, because ChangePasswordApiTask
		// skipped that step.
		ChangePasswordActivity.resetInProgress(activity);
		ApiErrorHandler.handleApiError(activity, result.mResultCode, result.mResultMessage, getRequestApi(),
				getApiDomain());
	}

	@Override
	protected final void onSuccess(JSONObject result) {

		activity.hideProgressDialog();
		ChangePasswordActivity.resetInProgress(activity);
		MessageToast.showToastMessage(activity, R.string.account_create_named_password2_toast_already_login,
				Toast.LENGTH_SHORT);
		ChangePasswordActivity.onPasswordSet(activity);
	}
}
