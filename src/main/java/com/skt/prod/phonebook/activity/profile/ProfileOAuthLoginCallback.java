/*
 * Drives the profile editor through an OAuth login that fetches a profile picture. Progress shows
 * a dimmed holding dialog. On success the dialog is hidden, the provider for oauthType is asked
 * for its profile image URL, and that image is requested with the provider's cache setting, or a
 * provider-specific toast is shown when the URL is empty. On failure the dialog is hidden and the
 * error is reported.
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
import com.skt.prod.phonebook.api.ApiErrorHandler;
import com.skt.prod.phonebook.common.AuthType2;

final class ProfileOAuthLoginCallback implements OAuthLoginCallback {

	final ProfileEditBaseActivity owner;
	final AuthType2 oauthType;
	
	ProfileOAuthLoginCallback(ProfileEditBaseActivity owner, AuthType2 oauthType) {
		this.owner = owner;
		this.oauthType = oauthType;
	}
	
	@Override
	public final void onSuccess() {
		owner.hideProgressDialog();
		OAuthProvider provider = OAuthManager
				.getInstance(oauthType);
		String profileUrl = provider.getProfileImageUrl();
		if (TextUtils2.isEmpty(profileUrl)) {
			// Any provider type other than Facebook gets the Kakao message, because the else
			// branch checks nothing further.
			if (provider.getOAuthType() == AuthType2.FACEBOOK) {
				MessageToast
						.showToastMessage(
								owner,
								R.string.account_facebook_profileurl_empty,
								Toast.LENGTH_SHORT);
			} else {
				MessageToast.showToastMessage(owner,
						R.string.account_kakao_profileurl_empty,
						Toast.LENGTH_SHORT);
			}
		} else {
			ProfileEditBaseActivity.requestProfileImage(owner, profileUrl,
					provider.isUseCache());
		}
	}

	@Override
	public final void onProgress() {
		owner.showProgressDialogDimHold("");
	}

	@Override
	public final void onFailure(OAuthError error) {
		owner.hideProgressDialog();
		if (error == OAuthError.COMMON_ERROR) {
			// Only one failure dialog is shown at a time: a new one is built and stored only when
			// none exists or the stored one is no longer showing.
			if (owner.unusedDialog == null
					|| !owner.unusedDialog.isShowing()) {
				owner.unusedDialog = MessageDialog
						.getNewMessageDialog(owner,
								R.string.notice,
								R.string.account_oauth_login_failure);
				owner.unusedDialog.show();
			}
		} else if (error == OAuthError.NETWORK_NOT_AVAILABLE) {
			ApiErrorHandler
					.handleApiError(
							owner,
							99);
		}
	}

}
