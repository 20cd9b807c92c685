/*
 * Sends an InitPassword request that sets a new login password with an email auth code, and drives
 * ChangePasswordActivity from its callbacks. Each outcome hides the dialog and calls
 * resetInProgress. Only on success is the stored password retry count cleared, a toast shown, and
 * the login id and new password returned to the caller as RESULT_OK extras.
 */
package com.skt.prod.phonebook.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.membership.InitPassword;
import com.skt.prod.phonebook.activity.common.MessageToast;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.api.ApiErrorHandler;

import org.json.JSONObject;

final class ChangeLoginPasswordTask extends InitPassword {

	final ChangePasswordActivity activity;

	protected ChangeLoginPasswordTask(ChangePasswordActivity activity, long reqId, String emailAuthCode,
			String newPassword, String emailAddress) {
		// The first argument to the superclass is fixed at -1L; the other constructor arguments
		// pass through unchanged.
		super(-1L, reqId, emailAuthCode, newPassword, emailAddress);
		this.activity = activity;
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		activity.showProgressDialogHold(R.string.account_common_progress);
	}

	@Override
	protected final void onFailure(ApiResult result) {

		activity.hideProgressDialog();
		ChangePasswordActivity.resetInProgress(activity);
		ApiErrorHandler.handleApiError(activity, result.mResultCode, result.mResultMessage, getRequestApi(),
				getApiDomain());
	}

	@Override
	protected final void onSuccess(JSONObject result) {

		activity.hideProgressDialog();
		// The retry count is cleared only after a successful change, so failed attempts keep their
		// count.
		AccountPreferences.getInstance().clearPasswordRetryCount();
		ChangePasswordActivity.resetInProgress(activity);
		MessageToast.showToastMessage(activity, R.string.account_change_password_toast_change_success,
				Toast.LENGTH_SHORT);
		Intent intent = new Intent();
		// The extras come from the activity's loginId and newPassword fields as they stand when
		// the response arrives; the constructor's newPassword argument is used only for the
		// request.
		intent.putExtra("LOGIN_ID", activity.loginId);
		intent.putExtra("login_pw", activity.newPassword);
		// The result with its extras is set before finish so that the caller can read them.
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}
}
