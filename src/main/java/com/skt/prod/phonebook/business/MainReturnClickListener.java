/*
 * Confirm-button handler that starts MainActivity with the new-task and clear-task flags, then
 * finishes the activity that showed the dialog.
 */
package com.skt.prod.phonebook.business;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.skt.prod.phonebook.activity.main.MainActivity;

final class MainReturnClickListener implements DialogInterface.OnClickListener {
	final Activity activity;

	MainReturnClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		MainActivity.invokeActivity(this.activity, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		this.activity.finish();
	}
}
