/*
 * Continue-line API request made from BeginAsContinueSktUserActivity. On success it opens
 * MainActivity as a new start and finishes the activity. On failure it sends the user to login,
 * restores a dormant account through DormantUserRequest, or passes the error to ApiErrorHandler.
 * Both outcomes hide the progress dialog and clear continueStarted so another attempt can begin.
 */
package com.skt.prod.phonebook.activity.main;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.membership.ContinueLineApi;
import com.skt.prod.phonebook.activity.regist.LoginWithCheckDialog;
import com.skt.prod.phonebook.api.ApiErrorHandler;

import org.json.JSONObject;

final class ContinueSktUserRequest extends ContinueLineApi {
	final BeginAsContinueSktUserActivity activity;

	ContinueSktUserRequest(BeginAsContinueSktUserActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	protected final void onSuccess(JSONObject resultBody) {
		activity.hideProgressDialog();
		activity.continueStarted = false;
		MainActivity.invokeActivityForNewStart(activity);
        activity.finish();
	}

	@Override
	protected final void onFailure(ApiResult apiResult) {
		activity.hideProgressDialog();
		activity.continueStarted = false;

		// Result code 11017 flags the account as needing login and opens the login check screen
		// for a result under code 404.
		if (apiResult.mResultCode == 11017) {
            activity.accountInfo.setLoginNeeded(true);
			LoginWithCheckDialog.invokeActivityForResult(activity,
					activity.accountInfo.getSetupType(), activity.accountInfo.getLoginIdHint(),
					404);

		} else if (apiResult.mResultCode == 11022) {
			if (mResponse != null
					&& mResponse.mResultBody != null) {

				// Without a USER_ID in the response body, nothing more happens beyond the dialog
				// already hidden above.
				long userId = mResponse.mResultBody.optLong("USER_ID", -1);
				if (userId != -1) {
					new DormantUserRequest(activity, userId).execute();
					activity.showProgressDialogHold(R.string.dormant_user_progress_message);
				}
			}

		} else {
			ApiErrorHandler.handleApiError(activity,
					apiResult.mResultCode, apiResult.mResultMessage, getRequestApi(), getApiDomain());
		}
	}
}
