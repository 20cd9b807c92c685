/*
 * Runs the OAuth login request from LoginActivity. It passes -1 as the user id and drives the
 * login screen's progress dialog and its isLoginInProgress flag. On success it clears the flag,
 * opens the main screen, and finishes the activity with RESULT_OK. On a dormant-account failure
 * with a USER_ID in the response, it starts DormantUserNotifyTask and leaves the flag set. Every
 * other failure clears the flag and goes to ApiErrorHandler.
 */
package com.skt.prod.phonebook.activity.regist;

import android.app.Activity;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.membership.ContinueLineToTheNamedOAuthApi;
import com.skt.prod.phonebook.activity.main.MainActivity;
import com.skt.prod.phonebook.activity.regist.oauth.OAuthLoginModel;
import com.skt.prod.phonebook.api.ApiErrorHandler;

import org.json.JSONObject;

final class LoginWithOAuthTask extends ContinueLineToTheNamedOAuthApi {
	final LoginActivity loginActivity;

	protected LoginWithOAuthTask(LoginActivity loginActivity, OAuthLoginModel oauthLoginModel, String token) {
		// -1 is the user id passed for this login path, unlike
		// ContinueLineToTheNamedOAuthLoginTask, which passes a real id.
		super(oauthLoginModel, -1, token);
		this.loginActivity = loginActivity;
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		loginActivity.showProgressDialogHold(R.string.account_common_progress);
	}

	@Override
	protected final void onSuccess(JSONObject resultBody) {
		super.onSuccess(resultBody);
		// Clears the login screen's in-progress flag before finishing.
		loginActivity.isLoginInProgress = false;
		loginActivity.hideProgressDialog();
		MainActivity.invokeActivityForNewStart(loginActivity);
		loginActivity.setResult(Activity.RESULT_OK);
		loginActivity.finish();
	}

	@Override
	protected final void onFailure(ApiResult apiResult) {
		super.onFailure(apiResult);
		loginActivity.hideProgressDialog();

		// 휴면계정
		if (apiResult.mResultCode == 11022) {
			if (mResponse != null && mResponse.mResultBody != null) {
				// USER_ID defaults to -1. If there is no body or no id, no task starts and the
				// flag is not cleared here.
				final long userId = mResponse.mResultBody.optLong("USER_ID", -1);
				if (userId != -1) {
					// 휴면 계정 해제 API 호출.
					(new DormantUserNotifyTask(loginActivity, userId)).execute();
					loginActivity.showProgressDialogHold(R.string.dormant_user_progress_message);
				}
			}
		} else {
			loginActivity.isLoginInProgress = false;
			ApiErrorHandler.handleApiError(loginActivity, apiResult.mResultCode, apiResult.mResultMessage, getRequestApi(), getApiDomain());
		}
	}
}
