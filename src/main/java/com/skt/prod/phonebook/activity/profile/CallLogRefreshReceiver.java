/*
 * Broadcast receiver that reloads the call-log delete list when the call-log refresh action
 * arrives and ignores every other action.
 */
package com.skt.prod.phonebook.activity.profile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class CallLogRefreshReceiver extends BroadcastReceiver {
	final ProfileCallLogDeleteActivity activity;

	CallLogRefreshReceiver(ProfileCallLogDeleteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The literal is compared first, so a null action gives false instead of throwing.
		if ("com.skt.prod.phonebook.REFRESH_CALL_LOG_LIST_DB".equals(intent.getAction()) == true) {
			activity.startLoadTask();
		}
	}
}
