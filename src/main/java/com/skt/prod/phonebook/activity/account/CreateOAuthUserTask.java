/*
 * Creates a user account from an OAuth login model under a hold progress dialog. On success it
 * shows a toast. If the current account is not TContact, it flags that a repository change popup
 * is needed and runs ChangeRepositoryTask, whose RepositoryChangeCallback later sets RESULT_OK and
 * finishes the activity. Otherwise it finishes with RESULT_OK at once. Failures go to
 * ApiErrorHandler with the request's API name and domain.
 */
package com.skt.prod.phonebook.activity.account;

import android.app.Activity;
import android.widget.Toast;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.account.TAccountHelper;
import com.skt.prod.phonebook.activity.membership.CreateUserOAuth;
import com.skt.prod.phonebook.activity.common.MessageToast;
import com.skt.prod.phonebook.activity.regist.oauth.OAuthLoginModel;
import com.skt.prod.phonebook.api.ApiErrorHandler;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.business.task.ChangeRepositoryTask;

import org.json.JSONObject;

final class CreateOAuthUserTask extends CreateUserOAuth
{
	final JoinActivityBase activity;

	protected CreateOAuthUserTask(JoinActivityBase activity, OAuthLoginModel model)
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
	}

	@Override
	protected final void onSuccess(JSONObject result)
	{
		this.activity.hideProgressDialog();
		MessageToast.showToastMessage(this.activity, R.string.account_create_user_toast_success, Toast.LENGTH_SHORT);

		if(TAccountHelper.isCurrentAccountTContact() == false)
		{
			AccountPreferences.getInstance().setRepositoryChangePopupNecessary(true);
			// Finishing is left to the callback here, so the activity stays open while the
			// repository change runs.
			new ChangeRepositoryTask(this.activity, new RepositoryChangeCallback(this)).execute();
		}
		else
		{
			this.activity.setResult(Activity.RESULT_OK);
			this.activity.finish();
		}
	}
}
