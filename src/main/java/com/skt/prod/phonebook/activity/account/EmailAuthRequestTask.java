/*
 * Request-code call for the email authentication screen, which shows a held progress dialog while
 * it runs. Both outcomes hide the dialog and call clearRequesting first. Success stores the
 * returned request id on the activity and toasts only when showSuccessToast is set. Failure passes
 * the result to ApiErrorHandler.
 */
package com.skt.prod.phonebook.activity.account;

import android.widget.Toast;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.api.EmailCheckRequest;
import com.skt.prod.phonebook.activity.common.MessageToast;
import com.skt.prod.phonebook.api.ApiErrorHandler;

final class EmailAuthRequestTask extends EmailCheckRequest {
	
	final EmailAuthenticationActivity activity;
	private boolean showSuccessToast; // 성공 시 토스트 표시 여부
	
	protected EmailAuthRequestTask(EmailAuthenticationActivity a, String email, boolean showSuccessToast) {
		super(email);
		activity = a;
		this.showSuccessToast = showSuccessToast;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		activity.showProgressDialogHold(R.string.account_common_progress);
	}
	
	@Override
	protected void onSuccess(long requestId) {
		activity.hideProgressDialog();
		EmailAuthenticationActivity.clearRequesting(activity);
		// This overwrites any earlier id, so a later request replaces the id from the previous
		// one.
		activity.requestId = requestId;
		if (showSuccessToast) {
			MessageToast.showToastMessage(activity, R.string.account_terms_privacy_toast_sent, Toast.LENGTH_SHORT);
		}
	}

	@Override
	public void onFailure(ApiResult result) {
		activity.hideProgressDialog();
		EmailAuthenticationActivity.clearRequesting(activity);
		
		ApiErrorHandler.handleApiError(activity, result.mResultCode, result.mResultMessage, getRequestApi(), getApiDomain());
	}
}
