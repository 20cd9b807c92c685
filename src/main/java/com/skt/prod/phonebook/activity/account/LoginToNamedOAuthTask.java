/*
 * Logs in with the activity's stored OAuth model through AccountLoginTask, supplying the request
 * via getLoginToTheNamedResult, which runs LoginToTheNamedOAuth synchronously. After base
 * post-processing, code 0 finishes the activity with RESULT_OK and calls processPostExecute,
 * passing true when no repository change is needed. Code 11007 shows an already-logged-in toast,
 * and code 11022 starts a dormant user release for the returned USER_ID. Other codes go to
 * ApiErrorHandler.
 */
package com.skt.prod.phonebook.activity.account;

import android.app.Activity;
import android.widget.Toast;

import com.skt.prod.comm.lib.net.request.ApiResponse;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.membership.LoginToTheNamedOAuth;
import com.skt.prod.phonebook.activity.common.MessageToast;
import com.skt.prod.phonebook.api.ApiErrorHandler;
import com.skt.prod.phonebook.business.task.AccountLoginTask;

final class LoginToNamedOAuthTask extends AccountLoginTask
{
	final JoinActivityBase activity;

	private LoginToNamedOAuthTask(JoinActivityBase activity)
	{
		this.activity = activity;
	}

	LoginToNamedOAuthTask(JoinActivityBase activity, byte unused)
	{
		this(activity);
	}

	@Override
	protected final ApiResponse getLoginToTheNamedResult()
	{
		return new LoginToTheNamedOAuth(this.activity.oauthLoginModel).sync();
	}

	@Override
	protected final void onPreExecute()
	{
		super.onPreExecute();
		this.activity.showProgressDialogHold(R.string.account_common_progress);
	}

	@Override
	protected final void onPostExecute(Void voidResult)
	{
		super.onPostExecute((Void) voidResult);

		this.activity.hideProgressDialog();
		if(this.mResultCode != 0)
		{
			if(this.mResultCode == 11007)
			{
				MessageToast.showToastMessage(this.activity, R.string.account_create_named_password2_toast_already_login, Toast.LENGTH_SHORT);
			}
			else if(this.mResultCode == 11022)
			{
				if(this.mResponse != null && this.mResponse.mResultBody != null)
				{
					// A missing USER_ID yields -1; then nothing is started and the progress dialog
					// stays hidden.
					long userId = this.mResponse.mResultBody.optLong("USER_ID", -1);
					if(userId != -1)
					{
						new DormantUserReleaseTask(this.activity, userId).execute();
						this.activity.showProgressDialogHold(R.string.dormant_user_progress_message);
					}
				}
			}
			else
			{
				ApiErrorHandler.handleApiError(this.activity, this.mResultCode, "LoginToTheNamedOAuth", "membership");
			}
		}
		else
		{
			this.activity.setResult(Activity.RESULT_OK);
			this.activity.finish();
			processPostExecute(this.mIsNeedChangeRepository == false);
		}
	}
}
