/*
 * Runs the LogoutOAuth request for the account management screen, with the same callback behaviour
 * as the plain Logout task. onPreExecute calls the base setup first and then shows a held progress
 * dialog. On success the screen closes with result code 29. On failure the screen stays open and
 * the error goes to ApiErrorHandler.
 */
package com.skt.prod.phonebook.activity.account;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.membership.LogoutOAuth;
import com.skt.prod.phonebook.api.ApiErrorHandler;

import org.json.JSONObject;

/**
 * Same flow as AccountManagementResultTask, built on LogoutOAuth. Both outcomes hide the dialog
 * and end with clearStopServerSyncFlags.
 */
final class AccountManagementSyncTask extends LogoutOAuth {

	/**
	 * The screen driven by the callbacks; it is assigned once and never replaced.
	 */
	final AccountManagementActivity activity;

	AccountManagementSyncTask(AccountManagementActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		activity.showProgressDialogHold(R.string.account_common_progress);
	}

	@Override
	protected final void onSuccess(JSONObject result) {

		activity.hideProgressDialog();
		// The result is set before finish so that the caller receives code 29.
		activity.setResult(29);
		activity.finish();
		AccountManagementActivity.clearStopServerSyncFlags();
	}

	@Override
	protected final void onFailure(ApiResult result) {

		activity.hideProgressDialog();
		// The screen is not finished here, so the user stays on the account screen after the error
		// is shown.
		ApiErrorHandler.handleApiError(activity, result.mResultCode, result.mResultMessage, getRequestApi(),
				getApiDomain());
		AccountManagementActivity.clearStopServerSyncFlags();
	}
}
