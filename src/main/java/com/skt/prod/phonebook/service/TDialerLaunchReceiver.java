/*
 * Forwards each broadcast with a non-null action to TpdAlarmService, which takes a wake lock and
 * handles it on its worker thread. Nothing is forwarded in safe mode.
 */
package com.skt.prod.phonebook.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 수신한 이벤트를 TpdAlarmService로 전달한다.
 */
public class TDialerLaunchReceiver extends BroadcastReceiver {
	
	private static String tag = "";


	@Override
	public void onReceive(Context context, Intent intent) {
		
		// The null checks come first because runIntentInService rewrites the intent's target class
		// and needs a real intent.
		if(context.getPackageManager().isSafeMode() || intent == null || intent.getAction() == null)
			return;
		
		TpdAlarmService.runIntentInService(context, intent);
	}
}
