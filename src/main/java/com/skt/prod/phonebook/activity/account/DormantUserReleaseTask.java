/*
 * Sends a restore request for a dormant user id and hides the activity's progress dialog once it
 * answers. A failure with a non-blank server message is reported with that message plus the
 * request's API name and domain. A blank or missing message falls back to the fixed error code
 * 100016.
 */
package com.skt.prod.phonebook.activity.account;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.api.ApiErrorHandler;
import com.skt.prod.phonebook.activity.regist.RestoreDormantUserRequest;

import org.json.JSONObject;

final class DormantUserReleaseTask extends RestoreDormantUserRequest
{
	final JoinActivityBase activity;

	public DormantUserReleaseTask(JoinActivityBase activity, long userId)
	{
		super(userId);
		this.activity = activity;
	}

	@Override
	protected final void onSuccess(JSONObject response)
	{
		this.activity.hideProgressDialog();
	}

	@Override
	protected final void onFailure(ApiResult apiResult)
	{
		this.activity.hideProgressDialog();
		if(TextUtils2.isTrimEmpty(apiResult.mResultMessage) == false)
		{
			ApiErrorHandler.handleApiError(this.activity, apiResult.mResultCode, apiResult.mResultMessage, getRequestApi(), getApiDomain());
		}
		else
		{
			ApiErrorHandler.handleApiError(this.activity, 100016);
		}
	}
}
