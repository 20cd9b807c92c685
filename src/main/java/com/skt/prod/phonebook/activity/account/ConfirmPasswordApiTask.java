/*
 * Checks the current password by sending a Login request with the phone number and password. On
 * success it opens ChangePasswordActivity for a result with request code 408, passing
 * activity.password. Failure code 11004 shows a dialog and increments the stored retry count, and
 * other failures go to ApiErrorHandler. The password field is cleared on every failure.
 */
package com.skt.prod.phonebook.activity.account;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.membership.Login;
import com.skt.prod.phonebook.activity.common.MessageDialog;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.api.ApiErrorHandler;

final class ConfirmPasswordApiTask extends Login {

	final ConfirmPasswordActivity activity;

	protected ConfirmPasswordApiTask(ConfirmPasswordActivity activity, String phoneNumber, String password) {
		super(phoneNumber, password);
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

		if (result.mResultCode == 11004) {

			// The server's message is preferred. An empty or null message falls back to the local
			// string, so a message of "" shows confirm_password_wrong_password.
			String msg = (!TextUtils2.isEmpty(result.mResultMessage)) ? result.mResultMessage
					: activity.getString(R.string.confirm_password_wrong_password);
			MessageDialog.getNewMessageDialog(activity, msg, null).show();

			// Only code 11004 adds to the retry count; other error codes leave it unchanged.
			AccountPreferences.getInstance().addPasswordRetryCount();
		} else {
			ApiErrorHandler.handleApiError(activity, result.mResultCode, result.mResultMessage, getRequestApi(),
					getApiDomain());
		}

		// Runs after either branch, so the user always has to retype the password after a failure.
		activity.passwordInput.setText("");
	}

	@Override
	public final void onSuccess(long userId) {

		activity.hideProgressDialog();

		ChangePasswordActivity.invokeActivityForResult(activity, activity.password, 408);
	}
}
