/*
 * Maps the join screen's four buttons to actions. Facebook and Kakao start OAuth login on the
 * activity. Email join and login open child screens for result with codes 412 and 405, which
 * JoinActivityBase.onActivityResult turns into RESULT_OK and finish.
 */
package com.skt.prod.phonebook.activity.account;

import android.view.View;

import com.skt.prod.comm.lib.common.SingleClickListener;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.regist.LoginActivity;
import com.skt.prod.phonebook.common.AuthType2;

final class JoinButtonClickListener extends SingleClickListener
{
	final JoinActivityBase activity;

	JoinButtonClickListener(JoinActivityBase activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onSingleClick(View view)
	{
		switch (view.getId())
		{
			case R.id.facebookJoinBtn:
				this.activity.startOAuthLogin(AuthType2.FACEBOOK);
				break;

			case R.id.kakaoJoinBtn:
				this.activity.startOAuthLogin(AuthType2.KAKAO);
				break;

			case R.id.emailJoinBtn:
				CreateNamedEmailActivity.invokeActivityForResult(this.activity, 412);
				break;

			case R.id.loginBtn:
				LoginActivity.invokeActivityForResult(this.activity, 405);
				break;
		}
	}
}
