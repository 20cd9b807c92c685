/*
 * Completes a login with login id, password and challenge through the superclass request, holding
 * a progress dialog meanwhile. Success opens MainActivity as a new start and finishes
 * LoginActivity with RESULT_OK. Both outcomes clear isLoginInProgress and hide the dialog.
 */
package com.skt.prod.phonebook.activity.regist;

import android.app.Activity;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.membership.ContinueLineToTheNamedApi;
import com.skt.prod.phonebook.activity.main.MainActivity;
import com.skt.prod.phonebook.api.ApiErrorHandler;

import org.json.JSONObject;

final class LoginTask2 extends ContinueLineToTheNamedApi {
	final LoginActivity activity;

	LoginTask2(LoginActivity activity, String loginId, String password, String challenge) {
		super(loginId, password, -1L, challenge);
		this.activity = activity;
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();

		activity.showProgressDialogHold(R.string.account_common_progress);
	}

	@Override
	protected final void onSuccess(JSONObject resultJson) {
		super.onSuccess(resultJson);

		activity.isLoginInProgress = false;
		activity.hideProgressDialog();
		MainActivity.invokeActivityForNewStart(activity);
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}

	@Override
	protected final void onFailure(ApiResult apiResult) {
		super.onFailure(apiResult);
		
		activity.isLoginInProgress = false;
		activity.hideProgressDialog();
		// Code 11022 bypasses the generic error handler. A new holding dialog appears only when
		// the response body carries USER_ID. Since -1 is the default for a missing key, a missing
		// body or id leaves the screen with no dialog and no message.
		if (apiResult.mResultCode == 11022) {
			// 휴면 사용자: 응답의 USER_ID로 휴면 처리 요청
			if (mResponse != null && mResponse.mResultBody != null) {
				long userId = mResponse.mResultBody.optLong("USER_ID", -1L);
				if (userId != -1L) {
					new DormantUserNotifyTask(activity, userId).execute();
					activity.showProgressDialogHold(R.string.dormant_user_progress_message);
				}
			}
		}
		else {
			ApiErrorHandler.handleApiError(activity, apiResult.mResultCode, apiResult.mResultMessage, this.getRequestApi(), this.getApiDomain());
		}
	}
}
