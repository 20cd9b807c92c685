/*
 * Forwards every AOM broadcast that has an action to AOMService. It drops the broadcast in safe
 * mode or when the intent or its action is missing; all decoding happens in the service.
 */
package com.skt.prod.phonebook.push.aom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * AOM Intent Receiver
 */
public class AOMReceiver extends BroadcastReceiver {
	/**
	 * For logging purposes
	 */
	private static String logTag = "";

	@Override
	public void onReceive(Context context, Intent intent) {
		// Check if package manager is in safe mode.
		if (context.getPackageManager().isSafeMode()) {
			return;
		}

		if (null == intent) {
			// not intended
			return;
		}

		// Ignore intents without an action
		String action = intent.getAction();
		if (null == action) {
			// not intended
			return;
		}

		// Hand the intent over to AOMService.
		AOMService.runIntentInService(context, intent);
	}
}
