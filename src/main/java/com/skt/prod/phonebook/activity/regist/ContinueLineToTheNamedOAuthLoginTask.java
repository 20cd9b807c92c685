/*
 * Runs the OAuth login request for the SMS auth screen and moves that screen on when the request
 * ends. A hold progress dialog is shown before the call. On success the task detaches itself from
 * the activity, opens the main screen, and finishes the activity with RESULT_OK. On failure it
 * branches on the result code: a login failure shows a dialog, and a dormant account starts
 * ContinueLineLinkTask with the USER_ID from the response. Any other code goes to ApiErrorHandler,
 * and for a code mismatch or an expired code the entered SMS code is also reset.
 */
package com.skt.prod.phonebook.activity.regist;

import android.app.Activity;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.membership.ContinueLineToTheNamedOAuthApi;
import com.skt.prod.phonebook.activity.common.MessageDialog;
import com.skt.prod.phonebook.activity.main.MainActivity;
import com.skt.prod.phonebook.activity.regist.oauth.OAuthLoginModel;
import com.skt.prod.phonebook.api.ApiErrorHandler;

import org.json.JSONObject;

final class ContinueLineToTheNamedOAuthLoginTask extends ContinueLineToTheNamedOAuthApi {
	/**
	 * Activity that this task drives; every callback below updates this activity or finishes it.
	 */
	final ContinueLineToTheNamedOAuthSmsAuthActivity continueActivity;
	
	ContinueLineToTheNamedOAuthLoginTask(ContinueLineToTheNamedOAuthSmsAuthActivity continueActivity, OAuthLoginModel oauthLoginModel, long userId, String token) {
		super(oauthLoginModel, userId, token);
		this.continueActivity = continueActivity;
	}
	
	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		continueActivity.showProgressDialogHold(R.string.account_common_progress);
	}
	
	@Override
	protected final void onSuccess(JSONObject resultBody) {
		super.onSuccess(resultBody);
		// Detaches this task through the activity's static removeTask. The failure path does the
		// same, so the task is released however the request ends.
		ContinueLineToTheNamedOAuthSmsAuthActivity.removeTask(continueActivity);
		continueActivity.hideProgressDialog();
		// 메인으로 이동한다.
		MainActivity.invokeActivityForNewStart(continueActivity);		
		// The result is set before finish() so the caller's onActivityResult receives RESULT_OK.
		continueActivity.setResult(Activity.RESULT_OK);
		continueActivity.finish();
	}
	
	@Override
	protected final void onFailure(ApiResult apiResult) {
		super.onFailure(apiResult);
		ContinueLineToTheNamedOAuthSmsAuthActivity.removeTask(continueActivity);
		continueActivity.hideProgressDialog();
		// 로그인 실패였을 경우
		if (apiResult.mResultCode == 10013) {
			// The dialog gets a LoginNoPhoneDismissListener built from this task, so dismissing it
			// leads into that listener's flow.
			MessageDialog.getNewMessageDialog(continueActivity, R.string.login_fail, new LoginNoPhoneDismissListener(this)).show();
		}
		// 휴면계정
		else if (apiResult.mResultCode == 11022) {
			// USER_ID defaults to -1 when it is absent. With no response body, or no id, nothing
			// more runs and the progress dialog stays hidden.
			if (mResponse != null && mResponse.mResultBody != null) {
				final long userId = mResponse.mResultBody.optLong("USER_ID", -1);
				if (userId != -1) {
					// 휴면 계정 해제 API 호출.
					(new ContinueLineLinkTask(continueActivity, userId)).execute();
					// Shows the progress dialog again after the hide above, so it covers the
					// ContinueLineLinkTask run.
					continueActivity.showProgressDialogHold(R.string.dormant_user_progress_message);
				}
			}
		} else {
			// The generic handler runs for every other code, including 16008 and 16004, before the
			// SMS code is reset below.
			ApiErrorHandler.handleApiError(continueActivity, apiResult.mResultCode, apiResult.mResultMessage, getRequestApi(), getApiDomain());
			// 인증번호 불일치 또는 인증번호 유효시간이 만료된 경우
			if (apiResult.mResultCode == 16008
					|| apiResult.mResultCode == 16004) {
				// 인증번호 초기화
				continueActivity.onSmsCodeInvalidError();
			}
		}
	}
}
