/*
 * Asks the server whether the OAuth identity in the given model already exists, then picks the
 * next step of the join or login flow from the integer answer. The activity's newUser and sktUser
 * flags, set when it was created, choose between a login task, an SMS authentication screen, the
 * terms screen and account creation. A hold progress dialog covers the request and is hidden
 * before any branch runs.
 */
package com.skt.prod.phonebook.activity.account;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.membership.CheckExistOAuthApi;
import com.skt.prod.phonebook.activity.regist.ContinueLineToTheNamedOAuthSmsAuthActivity;
import com.skt.prod.phonebook.activity.regist.TermsActivity;
import com.skt.prod.phonebook.activity.regist.oauth.OAuthLoginModel;
import com.skt.prod.phonebook.api.ApiErrorHandler;

final class CheckOAuthExistTask extends CheckExistOAuthApi
{
	final JoinActivityBase activity;

	protected CheckOAuthExistTask(JoinActivityBase activity, OAuthLoginModel model)
	{
		super(model);

		this.activity = activity;
	}

	@Override
	protected final void onPreExecute()
	{
		super.onPreExecute();
		this.activity.showProgressDialogHold(R.string.account_common_progress);
	}

	@Override
	protected final void onFailure(ApiResult apiResult)
	{
		this.activity.hideProgressDialog();
		ApiErrorHandler.handleApiError(this.activity, apiResult.mResultCode, apiResult.mResultMessage, getRequestApi(), getApiDomain());
		return;
	}

	@Override
	protected final void onSuccess(int result)
	{
		this.activity.hideProgressDialog();

		// A result of 2 is reported as error 11010. Values other than 0, 1 and 2 only hide the
		// dialog.
		if(result == 2)
		{
			ApiErrorHandler.handleApiError(this.activity, 11010, "CheckExistOAuth", "membership");
			return;
		}
		else if(result == 1)
		{
			if(this.activity.newUser == true)
			{
				if(this.activity.sktUser == true)
				{
					new OAuthLoginTask(this.activity, this.activity.oauthLoginModel, "").execute();
				}
				else
				{
					// Request code 500 comes back through JoinActivityBase.onActivityResult, which
					// finishes with RESULT_OK when the screen succeeds.
					ContinueLineToTheNamedOAuthSmsAuthActivity.invokeActivityForResult(this.activity, this.activity.oauthLoginModel, 500);
				}
			}
			else
			{
				new LoginToNamedOAuthTask(this.activity, (byte) 0).execute();
			}
		}
		else if(result == 0)
		{
			if(this.activity.newUser == true)
			{
				TermsActivity.invokeActivityForResult(this.activity, this.activity.oauthLoginModel, 403);
			}
			else
			{
				new CreateOAuthUserTask(this.activity, this.activity.oauthLoginModel).execute();
			}
		}
	}
}
