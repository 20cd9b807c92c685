/*
 * Closes its owning activity when the auth-reset-and-account-destroy action arrives. Any other
 * action is ignored. The owner registers it only when the owner is exported.
 */
package com.skt.prod.phonebook.activity.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class AuthResetReceiver extends BroadcastReceiver {

	final MandatoryPermissionActivity owner;

	AuthResetReceiver(MandatoryPermissionActivity owner) {
		this.owner = owner;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if ("com.skt.prod.phonebook.AUTH_RESET_AND_ACCOUNT_DESTROY".equals(intent.getAction())) {
			owner.finish();
		}
	}

}
