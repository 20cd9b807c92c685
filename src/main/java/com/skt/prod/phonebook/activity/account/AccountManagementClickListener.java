/*
 * Routes clicks on three account management buttons to static helpers on
 * AccountManagementActivity, passing the held activity. Logout opens a dialog, change password
 * starts password confirmation, and login security toggles that setting.
 */
package com.skt.prod.phonebook.activity.account;

import android.view.View;

import com.skt.prod.comm.lib.common.SingleClickListener;
import com.skt.prod.phonebook.R;

final class AccountManagementClickListener extends SingleClickListener
{
	final AccountManagementActivity activity;

	AccountManagementClickListener(AccountManagementActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onSingleClick(View view)
	{
		// Any other view id falls through and does nothing.
		switch (view.getId())
		{
			case R.id.accountManagementLogoutBtn:
				AccountManagementActivity.showLogoutDialog(this.activity);
				break;

			case R.id.accountManagementChangePasswordBtn:
				AccountManagementActivity.startConfirmPassword(this.activity);
				break;

			case R.id.accountManagementLoginSecurityBtn:
				AccountManagementActivity.toggleLoginSecure(this.activity);
				break;
		}
	}
}
