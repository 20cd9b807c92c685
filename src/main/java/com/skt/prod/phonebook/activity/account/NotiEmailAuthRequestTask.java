/*
 * Email code request for NotiEmailAuthenticationActivity, shown under a held progress dialog.
 * Failures go to ApiErrorHandler. Success opens EmailAuthenticationActivity for a result with 2,
 * the activity's email, the returned request id and request code 407.
 */
package com.skt.prod.phonebook.activity.account;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.api.EmailCheckRequest;
import com.skt.prod.phonebook.api.ApiErrorHandler;

final class NotiEmailAuthRequestTask extends EmailCheckRequest {

	final NotiEmailAuthenticationActivity activity;
	
	protected NotiEmailAuthRequestTask(NotiEmailAuthenticationActivity a, String email) {
		super(email);
		
		activity = a;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		activity.showProgressDialogHold(R.string.account_common_progress);
	}

	@Override
	public void onFailure(ApiResult result) {
		activity.hideProgressDialog();
		ApiErrorHandler.handleApiError(activity, result.mResultCode, result.mResultMessage, getRequestApi(), getApiDomain());
	}

	@Override
	protected void onSuccess(long requestId) {
		// 성공하면 이메일 인증 창을 연다.
		activity.hideProgressDialog();
		// The request id is passed straight to the next screen rather than stored on this
		// activity.
		EmailAuthenticationActivity.invokeActivityForResult(activity, 2, activity.email, requestId, 407);
	}

}
