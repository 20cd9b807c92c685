/*
 * Receives the outcome of an OAuth provider login started by JoinActivityBase.startOAuthLogin. On
 * success it builds an OAuthLoginModel from the provider's type, id and access token, stores it on
 * the activity and runs CheckOAuthExistTask. Progress shows a dim hold dialog. A common error
 * shows a notice dialog and an unavailable network reports code 99; other errors only hide the
 * dialog.
 */
package com.skt.prod.phonebook.activity.account;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.common.MessageDialog;
import com.skt.prod.phonebook.activity.regist.oauth.OAuthError;
import com.skt.prod.phonebook.activity.regist.oauth.OAuthLoginModel;
import com.skt.prod.phonebook.activity.regist.oauth.OAuthProvider;
import com.skt.prod.phonebook.activity.regist.oauth.OAuthManager;
import com.skt.prod.phonebook.api.ApiErrorHandler;
import com.skt.prod.phonebook.common.AuthType2;

final class OAuthLoginCallback implements com.skt.prod.phonebook.activity.regist.oauth.OAuthLoginCallback
{
	final JoinActivityBase activity;
	final AuthType2 commonType;

	OAuthLoginCallback(JoinActivityBase activity, AuthType2 authType)
	{
		this.activity = activity;
		this.commonType = authType;
	}

	@Override
	public final void onSuccess()
	{
		this.activity.hideProgressDialog();

		OAuthProvider instance = OAuthManager.getInstance(this.commonType);
		this.activity.oauthLoginModel = new OAuthLoginModel(instance.getOAuthType(), instance.getId(), instance.getAccessToken());

		new CheckOAuthExistTask(this.activity, this.activity.oauthLoginModel).execute();
	}

	@Override
	public final void onProgress()
	{
		this.activity.showProgressDialogDimHold("");
	}

	@Override
	public final void onFailure(OAuthError error)
	{
		this.activity.hideProgressDialog();
		if(error == OAuthError.COMMON_ERROR)
		{
			// The dialog field is reused, so a new notice is made only when none exists or the
			// last one is no longer showing; repeated failures never stack dialogs.
			if(this.activity.messageDialog == null || this.activity.messageDialog.isShowing() == false)
			{
				this.activity.messageDialog = MessageDialog.getNewMessageDialog(this.activity, R.string.notice, R.string.account_oauth_login_failure);
				this.activity.messageDialog.show();
			}
		}
		else if(error == OAuthError.NETWORK_NOT_AVAILABLE)
		{
			ApiErrorHandler.handleApiError(this.activity, 99);
		}
	}
}
