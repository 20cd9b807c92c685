/*
 * Runs the Logout request for the account management screen and reports the result back to that
 * screen. onPreExecute runs the base setup first and then shows a held progress dialog. On success
 * the screen closes with result code 29. On failure the screen stays open and ApiErrorHandler gets
 * the server code and message.
 */
package com.skt.prod.phonebook.activity.account;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.membership.Logout;
import com.skt.prod.phonebook.api.ApiErrorHandler;

import org.json.JSONObject;

/**
 * Logout request started from the account management screen. Both outcomes hide the progress
 * dialog and then call clearStopServerSyncFlags.
 */
final class AccountManagementResultTask extends Logout {

	/**
	 * The screen whose dialog, result and lifecycle these callbacks drive; it is set once in the
	 * constructor.
	 */
	final AccountManagementActivity activity;

	AccountManagementResultTask(AccountManagementActivity activity) {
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
		// The result has to be set before finish so that the calling screen receives code 29.
		activity.setResult(29);
		activity.finish();
		// Runs after finish; it is a static call, so it does not go through the finished activity
		// instance.
		AccountManagementActivity.clearStopServerSyncFlags();
	}

	@Override
	protected final void onFailure(ApiResult result) {

		activity.hideProgressDialog();
		// The failure path does not call finish, so the user stays on the account screen after the
		// error is handled.
		ApiErrorHandler.handleApiError(activity, result.mResultCode, result.mResultMessage, getRequestApi(),
				getApiDomain());
		AccountManagementActivity.clearStopServerSyncFlags();
	}
}
