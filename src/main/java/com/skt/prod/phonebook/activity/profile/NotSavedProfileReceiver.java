/*
 * Broadcast receiver that redraws the unsaved-profile screen on every broadcast it gets; the
 * action is not checked, so its registered filter decides what triggers it.
 */
package com.skt.prod.phonebook.activity.profile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class NotSavedProfileReceiver extends BroadcastReceiver {
	
	final NotSavedProfileDetailActivity activity;
	
	NotSavedProfileReceiver(NotSavedProfileDetailActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void onReceive(Context context, Intent intent) {
    	activity.refreshView();
    }
}
