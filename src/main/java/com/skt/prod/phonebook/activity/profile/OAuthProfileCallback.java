/*
 * Receives the result of an OAuth login and turns it into profile-image work on the my-profile
 * screen. Progress shows a holding dialog, which success and failure both hide. On success the
 * provider for the stored auth type is fetched and its profile image URL downloaded, or a toast
 * appears when the URL is empty. On failure a generic error shows a notice dialog and a network
 * error goes to the shared API error handler; other errors only hide the dialog.
 */
package com.skt.prod.phonebook.activity.profile;

import android.widget.Toast;

import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.common.MessageDialog;
import com.skt.prod.phonebook.activity.common.MessageToast;
import com.skt.prod.phonebook.activity.regist.oauth.OAuthError;
import com.skt.prod.phonebook.activity.regist.oauth.OAuthLoginCallback;
import com.skt.prod.phonebook.activity.regist.oauth.OAuthManager;
import com.skt.prod.phonebook.activity.regist.oauth.OAuthProvider;
import com.skt.prod.phonebook.common.AuthType2;
import com.skt.prod.phonebook.api.ApiErrorHandler;

final class OAuthProfileCallback implements OAuthLoginCallback {
    final MyProfileDetailActivity activity;
	final AuthType2 oAuthType;
	
	OAuthProfileCallback(MyProfileDetailActivity activity, AuthType2 authType) {
		this.activity = activity;
		this.oAuthType = authType;
	}

	@Override
	public void onSuccess() {
		activity.hideProgressDialog();

		// 로그인 되었으면 프로필 이미지 다운로드
		OAuthProvider oAuthProvider = OAuthManager.getInstance(oAuthType);
		String url = oAuthProvider.getProfileImageUrl();
		if (TextUtils2.isEmpty(url) == true) {
			// Only Facebook has its own empty-URL message; every other provider gets the Kakao
			// message.
			if (oAuthProvider.getOAuthType() == AuthType2.FACEBOOK) {
				MessageToast.showToastMessage(activity, R.string.account_facebook_profileurl_empty, Toast.LENGTH_SHORT);
			} else {
				MessageToast.showToastMessage(activity, R.string.account_kakao_profileurl_empty, Toast.LENGTH_SHORT);
			}
		} else {
            activity.downloadProfileImage(url, oAuthProvider.isUseCache());
		}
	}

	@Override
	public void onProgress() {
		activity.showProgressDialogDimHold("");
	}

	@Override
	public void onFailure(OAuthError error) {
		activity.hideProgressDialog();

		if (error == OAuthError.COMMON_ERROR) {

			// The activity's shared dialog field is reused, and no new dialog is made while one is
			// showing, so repeated failures do not stack dialogs.
			if (activity.commonDialog == null || activity.commonDialog.isShowing() == false) {
				activity.commonDialog = MessageDialog.getNewMessageDialog(activity, R.string.notice, R.string.account_oauth_login_failure);
				activity.commonDialog.show();
			}

		} else if (error == OAuthError.NETWORK_NOT_AVAILABLE) {
			ApiErrorHandler.handleApiError(activity, 99);
		}
	}

}
