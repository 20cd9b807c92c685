/*
 * Checks the login id for the password search screen. On existCode 1 it chains into
 * EmailAuthenticationTask2 with the activity's email. Codes 0 and 2 report an error and disable
 * the next button. The activity's requesting flag ends false on every outcome except that chain,
 * where it is set again because the next request is now running.
 */
package com.skt.prod.phonebook.activity.account;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.membership.CheckExistLoginIdApi;
import com.skt.prod.phonebook.api.ApiErrorHandler;

final class CreateUserTask2 extends CheckExistLoginIdApi
{
	final SearchPasswordActivity activity;

	protected CreateUserTask2(SearchPasswordActivity activity, String loginId)
	{
		super(loginId);
		this.activity = activity;
	}

	@Override
	protected final void onPreExecute()
	{
		super.onPreExecute();
		this.activity.showProgressDialogHold(R.string.account_common_progress);
	}

	@Override
	protected final void onSuccess(int existCode)
	{
		this.activity.hideProgressDialog();

		// Cleared first, so unexpected codes also leave requesting false without touching the
		// button.
		this.activity.requesting = false;
		if(existCode == 0)
		{
			ApiErrorHandler.handleApiError(this.activity, 100004);
			this.activity.nextButton.setEnabled(false);
		}
		else if(existCode == 1)
		{
			this.activity.requesting = true;
			new EmailAuthenticationTask2(this.activity, this.activity.email).execute();
		}
		else if(existCode == 2)
		{
			ApiErrorHandler.handleApiError(this.activity, 11010, "CreateUser", "membership");
			this.activity.nextButton.setEnabled(false);
		}
	}

	@Override
	protected final void onFailure(ApiResult apiResult)
	{
		this.activity.hideProgressDialog();
		this.activity.requesting = false;
		ApiErrorHandler.handleApiError(this.activity, apiResult.mResultCode, apiResult.mResultMessage, getRequestApi(), getApiDomain());
	}
}
