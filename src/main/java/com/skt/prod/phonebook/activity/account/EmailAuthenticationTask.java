/*
 * Sends the email check for a new account and holds a progress dialog while it runs. On success it
 * opens EmailAuthenticationActivity with 1, the typed email, the returned userSeq and request code
 * 407. On failure it hides the dialog and hands the result to ApiErrorHandler.
 */
package com.skt.prod.phonebook.activity.account;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.api.EmailCheckRequest;
import com.skt.prod.phonebook.api.ApiErrorHandler;

final class EmailAuthenticationTask extends EmailCheckRequest {
	final CreateNamedEmailActivity activity;

	protected EmailAuthenticationTask(CreateNamedEmailActivity activity, String email) {
		super(email);
		this.activity = activity;
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		activity.showProgressDialogHold(R.string.account_common_progress);
	}

	@Override
	protected final void onSuccess(long userSeq) {
		activity.hideProgressDialog();
		EmailAuthenticationActivity.invokeActivityForResult(activity, 1, activity.emailText, userSeq, 407);
	}

	@Override
	public final void onFailure(ApiResult result) {
		activity.hideProgressDialog();
		ApiErrorHandler.handleApiError(activity, result.mResultCode, result.mResultMessage, getRequestApi(), getApiDomain());
	}
}
