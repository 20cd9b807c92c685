/*
 * Sends the email check for the password search screen under a hold progress dialog. On success it
 * opens EmailAuthenticationActivity with the argument 2, the email, the returned user id and
 * request code 407. Both outcomes hide the dialog and clear the activity's requesting flag, which
 * CreateUserTask2 set before starting this task.
 */
package com.skt.prod.phonebook.activity.account;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.api.EmailCheckRequest;
import com.skt.prod.phonebook.api.ApiErrorHandler;

final class EmailAuthenticationTask2 extends EmailCheckRequest
{
	final SearchPasswordActivity activity;

	protected EmailAuthenticationTask2(SearchPasswordActivity activity, String email)
	{
		super(email);
		this.activity = activity;
	}

	@Override
	protected final void onPreExecute()
	{
		super.onPreExecute();
		this.activity.showProgressDialogHold(R.string.account_common_progress);
	}

	@Override
	protected final void onSuccess(long userId)
	{
		this.activity.hideProgressDialog();
		this.activity.requesting = false;
		EmailAuthenticationActivity.invokeActivityForResult(this.activity, 2, this.activity.email, userId, 407);
	}

	@Override
	public final void onFailure(ApiResult apiResult)
	{
		this.activity.hideProgressDialog();
		this.activity.requesting = false;
		ApiErrorHandler.handleApiError(this.activity, apiResult.mResultCode, apiResult.mResultMessage, getRequestApi(), getApiDomain());
	}
}
