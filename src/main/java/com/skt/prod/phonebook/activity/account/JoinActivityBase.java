/*
 * Base for join screens that offer email, Facebook and Kakao sign-up plus a login button, all
 * wired to one JoinButtonClickListener by initBtns. After permissions are granted it records the
 * newUser and sktUser flags; the OAuth tasks read these flags and the oauthLoginModel field. Child
 * screens report back through onActivityResult.
 */
package com.skt.prod.phonebook.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.skt.prod.comm.lib.common.SingleClickListener;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.base.MandatoryPermissionActivity;
import com.skt.prod.phonebook.activity.common.MessageDialog;
import com.skt.prod.phonebook.activity.regist.oauth.OAuthLoginModel;
import com.skt.prod.phonebook.activity.regist.oauth.OAuthManager;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.common.AuthType2;

public abstract class JoinActivityBase extends MandatoryPermissionActivity
{
	private static String emptyString = "";

	protected TextView loginButton;
	OAuthLoginModel oauthLoginModel;
	boolean sktUser;
	boolean newUser;

	MessageDialog messageDialog;
	private SingleClickListener clickListener = new JoinButtonClickListener(this);

	@Override
	protected void onCreateAfterPermission(Bundle savedInstanceState)
	{
		super.onCreateAfterPermission(savedInstanceState);

		// A stored user id of -1 counts as no account, so newUser becomes true.
		this.newUser = (AccountPreferences.getInstance().getUserId() == -1L);
		this.sktUser = AccountPreferences.getInstance().isSktUser();
	}

	/**
	 * Looks buttons up by id, so it must run after the layout is set; all four buttons share the
	 * listener made by the field initializer.
	 */
	public final void initBtns()
	{
		findViewById(R.id.emailJoinBtn).setOnClickListener(clickListener);
		findViewById(R.id.facebookJoinBtn).setOnClickListener(clickListener);
		findViewById(R.id.kakaoJoinBtn).setOnClickListener(clickListener);

		loginButton = (TextView) findViewById(R.id.loginBtn);
		loginButton.setOnClickListener(clickListener);
	}

	protected final void startOAuthLogin(AuthType2 type)
	{
		OAuthManager.loginOAuth(this, type, new OAuthLoginCallback(this, type));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Codes 405, 412 and 500 finish with RESULT_OK only on success, so a cancelled child
		// leaves this screen open. Codes 1 and 2000 are forwarded to the Kakao and Facebook
		// providers.
		switch (requestCode)
		{
			case 405:
			case 412:
			case 500:
				if(resultCode == RESULT_OK)
				{
					setResult(resultCode);
					finish();
				}
				break;

			case 1:
				OAuthManager.getInstance(AuthType2.KAKAO).deliverActivityResult(requestCode, resultCode, data);
				break;

			case 2000:
				OAuthManager.getInstance(AuthType2.FACEBOOK).deliverActivityResult(requestCode, resultCode, data);
				break;
		}
	}
}
