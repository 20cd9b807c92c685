/*
 * Drives the activity around an account-creation request built from an SMS request id and command,
 * login id, password, email auth key and code, and two terms-agreement flags. The progress dialog
 * shown in onPreExecute is hidden, and the activity's request state is reset, on both outcomes.
 */
package com.skt.prod.phonebook.activity.regist;

import android.app.Activity;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.account.CreateMyProfileActivity;
import com.skt.prod.phonebook.activity.membership.CreateUserByStarting;
import com.skt.prod.phonebook.api.ApiErrorHandler;

import org.json.JSONObject;

final class CreateUserSmsAuthTask extends CreateUserByStarting {
	final CreateUserByStartingSmsAuthActivity activity;

	CreateUserSmsAuthTask(CreateUserByStartingSmsAuthActivity activity, long smsReqId, String smsCmd, String loginId, String password, long emailAuthRequestKey,
                          String emailAutCode, boolean termsPrivateUseAgree, boolean termsLocationServiceAgree) {
		super(smsReqId, smsCmd, loginId, password, emailAuthRequestKey, emailAutCode, termsPrivateUseAgree, termsLocationServiceAgree);
		this.activity = activity;
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		activity.showProgressDialogHold(R.string.account_common_progress);
	}

	@Override
	protected final void onSuccess(JSONObject resultJson) {
		// super.onSuccess runs before any screen step, so the superclass has handled the result
		// JSON before the profile screen opens and this activity finishes with RESULT_OK.
		super.onSuccess(resultJson);
		activity.hideProgressDialog();
		CreateUserByStartingSmsAuthActivity.resetRequestState(activity);
		CreateMyProfileActivity.invokeActivityWithToast(activity);
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}

	@Override
	protected final void onFailure(ApiResult apiResult) {
		super.onFailure(apiResult);
		activity.hideProgressDialog();
		CreateUserByStartingSmsAuthActivity.resetRequestState(activity);
		ApiErrorHandler.handleApiError(activity, apiResult.mResultCode, apiResult.mResultMessage, this.getRequestApi(), this.getApiDomain());

		// Only codes 16008 and 16004 also call onSmsCodeInvalidError; any other failure gets just
		// the generic handling above and leaves the activity open.
		int resultCode = apiResult.mResultCode;
		if (resultCode == 16008
				|| resultCode == 16004) {
			activity.onSmsCodeInvalidError();
		}
	}
}
