/*
 * Reloads the profile's call log list when the call-log refresh broadcast arrives, and ignores any
 * other action.
 */
package com.skt.prod.phonebook.activity.profile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class CallLogRefreshReceiver2 extends BroadcastReceiver
{
	final ProfileDetailBaseActivity activity;
	
	CallLogRefreshReceiver2(final ProfileDetailBaseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onReceive( Context context, Intent intent )
	{
		final String action = intent.getAction();
		
		// Calling equals on the constant keeps an intent with a null action from throwing.
		if ("com.skt.prod.phonebook.REFRESH_CALL_LOG_LIST_DB".equals(action)) {
			activity.loadCallLogs(false, PageLoadMode.AUTO);
		}
	}
}
