/*
 * Sends a ModifyPassword request with the user id, the login id and the old and new passwords.
 * Each outcome hides the dialog first. On success a toast is shown and the screen closes with
 * RESULT_OK and no extras. On failure the screen stays open and ApiErrorHandler gets the code and
 * message.
 */
package com.skt.prod.phonebook.activity.account;

import android.app.Activity;
import android.widget.Toast;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.membership.ModifyPassword;
import com.skt.prod.phonebook.activity.common.MessageToast;
import com.skt.prod.phonebook.api.ApiErrorHandler;

import org.json.JSONObject;

final class ChangePasswordResultTask extends ModifyPassword {

	final ChangePasswordActivity activity;

	protected ChangePasswordResultTask(ChangePasswordActivity activity,
			long userId, String loginId, String oldPassword, String newPassword) {
		super(userId, loginId, oldPassword, newPassword);
		this.activity = activity;
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		activity.showProgressDialogHold(R.string.account_common_progress);
	}

	@Override
	public final void onFailure(ApiResult result) {

		activity.hideProgressDialog();
		// resetInProgress runs on both outcomes, always after the dialog is hidden.
		ChangePasswordActivity.resetInProgress(activity);
		ApiErrorHandler.handleApiError(activity, result.mResultCode,
				result.mResultMessage, getRequestApi(), getApiDomain());
	}

	@Override
	protected final void onSuccess(JSONObject result) {

		activity.hideProgressDialog();
		ChangePasswordActivity.resetInProgress(activity);
		MessageToast.showToastMessage(activity,
				R.string.account_change_password_toast_change_success,
				Toast.LENGTH_SHORT);
		// The result is set before finish so that the caller receives RESULT_OK.
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
}
