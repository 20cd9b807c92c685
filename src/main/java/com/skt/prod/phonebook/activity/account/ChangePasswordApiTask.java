/*
 * Sends a CreateUser request with a phone number, an auth code, a transfer id and a new password.
 * On success it resets the in-progress state, shows a toast and hands off to onPasswordSet. A
 * failure with code 11007 leaves the progress dialog showing and starts CreateNamedPasswordTask,
 * which hides the dialog itself. Any other failure hides the dialog and goes to ApiErrorHandler.
 */
package com.skt.prod.phonebook.activity.account;

import android.widget.Toast;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.membership.CreateUser;
import com.skt.prod.phonebook.activity.common.MessageToast;
import com.skt.prod.phonebook.api.ApiErrorHandler;

import org.json.JSONObject;

final class ChangePasswordApiTask extends CreateUser {

	final ChangePasswordActivity activity;

	protected ChangePasswordApiTask(ChangePasswordActivity activity, String phoneNumber, String authCode,
			long reqTransferId, String newLoginPw) {
		super(phoneNumber, authCode, reqTransferId, newLoginPw);
		this.activity = activity;
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		activity.showProgressDialogHold(R.string.account_common_progress);
	}

	@Override
	protected final void onFailure(ApiResult result) {

		// Example: code 11007 sends nothing to the error handler and the dialog stays up across
		// the second request; any other code, such as 11008, takes the else branch.
		if (result.mResultCode == 11007) {

			CreateNamedPasswordTask task = new CreateNamedPasswordTask(activity);
			// The follow-up task gets only the activity; no data from this failed response is
			// passed to it.
			task.execute();
		} else {

			activity.hideProgressDialog();
			// resetInProgress runs on every outcome except the 11007 hand-off, where the follow-up task
			// calls it.
			ChangePasswordActivity.resetInProgress(activity);
			ApiErrorHandler.handleApiError(activity, result.mResultCode, result.mResultMessage, getRequestApi(),
					getApiDomain());
		}
	}

	@Override
	protected final void onSuccess(JSONObject result) {

		activity.hideProgressDialog();
		ChangePasswordActivity.resetInProgress(activity);
		MessageToast.showToastMessage(activity, R.string.account_create_user_toast_success, Toast.LENGTH_SHORT);
		ChangePasswordActivity.onPasswordSet(activity);
	}
}
