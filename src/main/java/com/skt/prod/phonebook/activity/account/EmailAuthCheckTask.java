/*
 * Code-verification request bound to EmailAuthenticationActivity. It shows a held progress dialog
 * while running. On success it calls clearVerifying, empties the input and moves to
 * startChangePassword with the email. On failure it calls clearVerifying too, then either
 * re-requests a code or hands the result to the shared API error handler.
 */
package com.skt.prod.phonebook.activity.account;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.api.VerifyEmailRequest;
import com.skt.prod.phonebook.activity.common.MessageDialog;
import com.skt.prod.phonebook.api.ApiErrorHandler;

import org.json.JSONObject;

final class EmailAuthCheckTask extends VerifyEmailRequest {
	
	final EmailAuthenticationActivity activity;
	/**
	 * Kept here so onSuccess can pass the email to startChangePassword.
	 */
	private final String email2;
	
	protected EmailAuthCheckTask(EmailAuthenticationActivity a, long requestId, String email, String code) {
		super(requestId, email, code);
		activity = a;
		this.email2 = email;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		activity.showProgressDialogHold(R.string.account_common_progress);
	}
	
	@Override
	protected void onSuccess(JSONObject merged) {
		activity.hideProgressDialog();
		EmailAuthenticationActivity.clearVerifying(activity);
		activity.codeInput.setText("");
		activity.startChangePassword(email2);
	}

	@Override
	protected void onFailure(ApiResult result) {
		activity.hideProgressDialog();
		EmailAuthenticationActivity.clearVerifying(activity);
		// Only code 16006 takes this branch: it calls requestAuthCode(false) and shows a fixed
		// message dialog. Every other code goes to ApiErrorHandler.
		if (result.mResultCode == 16006) {
			// 코드를 재발송한다.
			activity.requestAuthCode(false);
			MessageDialog.getNewMessageDialog(activity, R.string.error_membership_initpassword_11005).show();
		} else {
			// 그 외 에러 처리
			ApiErrorHandler.handleApiError(activity, result.mResultCode, result.mResultMessage, getRequestApi(), getApiDomain());
		}
		activity.codeInput.setText(""); // 실패 시 이전의 값을 초기화한다
	}

}
