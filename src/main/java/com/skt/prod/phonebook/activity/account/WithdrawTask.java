/*
 * Sends the DestroyUser request and then winds the app down. Around the background work, both
 * server sync managers are told to stop after their current result, and their stop flags are
 * cleared afterwards. Result code 0 starts the account reset. On success a non-cancelable dialog
 * offers only a button that force-terminates the app. Both outcomes clear the activity's
 * withdrawTask reference.
 */
package com.skt.prod.phonebook.activity.account;

import android.os.Bundle;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.account.reset.AccountReset;
import com.skt.prod.phonebook.activity.membership.DestroyUser;
import com.skt.prod.phonebook.activity.common.MessageDialog;
import com.skt.prod.phonebook.activity.common.CommonDialogBuilder;
import com.skt.prod.phonebook.api.ApiErrorHandler;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.business.AuthResetManager;
import com.skt.prod.phonebook.sync.server.ServerSyncManager;
import com.skt.prod.phonebook.sync.server.ServerSyncManager2;

import org.json.JSONObject;

final class WithdrawTask extends DestroyUser
{
	final PhonebookWithdrawActivity activity;

	WithdrawTask(PhonebookWithdrawActivity activity)
	{
		this.activity = activity;
	}

	/**
	 * The byte argument is ignored; this delegates to the one-argument constructor.
	 */
	WithdrawTask(PhonebookWithdrawActivity activity, byte unused)
	{
		this(activity);
	}

	@Override
	protected final void onPreExecute()
	{
		super.onPreExecute();
		this.activity.showProgressDialogHold(R.string.account_common_progress);
	}

	@Override
	protected final ApiResult doInBackgroundPreExecute(ApiResult result)
	{
		ApiResult apiResult = super.doInBackgroundPreExecute(result);

		// Both managers get the same stop request, and doInBackgroundPostExecute clears both flags
		// again whatever the result code.
		ServerSyncManager2.getInstance().stopAllSyncAfterProcessingResult();
		ServerSyncManager.getInstance().stopAllSyncAfterProcessingResult();

		return apiResult;
	}

	@Override
	protected final ApiResult doInBackgroundPostExecute(ApiResult result, JSONObject resultBody)
	{
		ApiResult apiResult = super.doInBackgroundPostExecute(result, resultBody);
		// The reset starts here, in the background step, only when the server returned code 0.
		if(apiResult.mResultCode == 0)
			AccountReset.startResetProcess(false);

		ServerSyncManager2.getInstance().setStopServerSyncAfterProcessingResult(false);
		ServerSyncManager.getInstance().setStopServerSyncAfterProcessingResult(false);

		return apiResult;
	}

	@Override
	protected final void onFailure(ApiResult apiResult)
	{
		this.activity.hideProgressDialog();
		ApiErrorHandler.handleApiError(this.activity, apiResult.mResultCode, apiResult.mResultMessage, getRequestApi(), getApiDomain());
		// Failure also releases the task, matching the success path, so the screen may try again.
		this.activity.withdrawTask = null;
	}

	@Override
	protected final void onSuccess(JSONObject resultBody)
	{
		this.activity.hideProgressDialog();

		try
		{
			// When the activity is already finishing, the dialog is skipped and the app is
			// terminated directly; the finally block still runs.
			if(this.activity.isFinishing() == true)
			{
				TpdApplication.getInstance().forceApplicationTerminate(this.activity);
				return;
			}

			CommonDialogBuilder builder = new CommonDialogBuilder(this.activity);
			builder.setDialogType(100);
			builder.setMessage(this.activity.getString(R.string.account_phonebook_withdraw_toast_success1));
			builder.setMessageSub(this.activity.getString(R.string.account_phonebook_withdraw_toast_success2));
			builder.setSubTextHighLight(this.activity.getString(R.string.confirm_service_end), "#000000");
			builder.setNeutralButton(this.activity.getString(R.string.confirm), new ForceTerminateClickListener(this));

			MessageDialog dialog = builder.create();
			dialog.setCancelable(false);
			dialog.show();
		}
		finally
		{
			// In finally, so a reset that AuthResetManager marks as pending by server sync is
			// carried out even if building the dialog throws. The bundle records a cause text and
			// a cause type.
			if(AuthResetManager.getInstance().getResetAuthInfoPendingByServerSync() == true)
			{
				Bundle extra = new Bundle();
				extra.putString("reset_cause", "DestroyUserAsyncTask : getResetAuthInfoPendingByServerSync true");
				extra.putString("reset_cause_type", "05_DELAY_RESET_FOR_STOP_SYNC");
				AuthResetManager.getInstance().resetAuthInfo(extra, false);
			}

			// Cleared last, on both the early-terminate path and the dialog path.
			this.activity.withdrawTask = null;
		}
	}
}
