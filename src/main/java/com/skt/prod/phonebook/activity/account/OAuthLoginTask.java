/*
 * Used by CheckOAuthExistTask for new users with the sktUser flag. It sends the model with -1 as
 * user id and the given auth code (an empty one from that caller). On success it starts
 * MainActivity fresh and finishes the join screen with RESULT_OK. Failure code 11022 starts a
 * dormant user release for the returned USER_ID, and every other code goes to ApiErrorHandler.
 */
package com.skt.prod.phonebook.activity.account;

import android.app.Activity;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.membership.ContinueLineToTheNamedOAuthApi;
import com.skt.prod.phonebook.activity.main.MainActivity;
import com.skt.prod.phonebook.activity.regist.oauth.OAuthLoginModel;
import com.skt.prod.phonebook.api.ApiErrorHandler;

import org.json.JSONObject;

final class OAuthLoginTask extends ContinueLineToTheNamedOAuthApi
{
	final JoinActivityBase activity;

	protected OAuthLoginTask(JoinActivityBase activity, OAuthLoginModel model, String authCode)
	{
		super(model, -1L, authCode);
		this.activity = activity;
	}

	@Override
	protected final void onPreExecute()
	{
		super.onPreExecute();
		this.activity.showProgressDialogHold(R.string.account_common_progress);
	}

	@Override
	protected final void onSuccess(JSONObject result)
	{
		// Base handling runs first, before the dialog is hidden and the screen changes.
		super.onSuccess(result);

		this.activity.hideProgressDialog();

		MainActivity.invokeActivityForNewStart(this.activity);
		this.activity.setResult(Activity.RESULT_OK);
		this.activity.finish();
	}

	@Override
	protected final void onFailure(ApiResult apiResult)
	{
		super.onFailure(apiResult);

		this.activity.hideProgressDialog();

		if(apiResult.mResultCode == 11022)
		{
			if(this.mResponse != null && this.mResponse.mResultBody != null)
			{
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
			ApiErrorHandler.handleApiError(this.activity, apiResult.mResultCode, apiResult.mResultMessage, getRequestApi(), getApiDomain());
		}
	}
}
