/*
 * OAuth callback used around withdrawal: onProgress shows a dimmed held dialog with empty text,
 * and onSuccess and onFailure both hide it and run executeWithdrawTask, so the outcome never stops
 * the withdrawal.
 */
package com.skt.prod.phonebook.activity.account;

import com.skt.prod.phonebook.activity.regist.oauth.OAuthError;
import com.skt.prod.phonebook.activity.regist.oauth.OAuthLoginCallback;

final class PhonebookWithdrawOAuthCallback implements OAuthLoginCallback {
	final PhonebookWithdrawActivity activity;
	
	PhonebookWithdrawOAuthCallback(PhonebookWithdrawActivity a) {
		activity = a;
	}

	@Override
	public void onSuccess() {
		// 성공 시 탈퇴 한다.
		activity.hideProgressDialog();
		activity.executeWithdrawTask();
	}

	@Override
	public void onProgress() {
		activity.showProgressDialogDimHold("");
	}

	@Override
	public void onFailure(OAuthError error) {
		// 실패했어도 탈퇴한다
		activity.hideProgressDialog();
		activity.executeWithdrawTask();
	}

}
