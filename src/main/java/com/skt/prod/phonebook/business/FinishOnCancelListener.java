/*
 * Finishes the given activity when its dialog is cancelled, for example by back; the confirm-user
 * dialog uses it this way.
 */
package com.skt.prod.phonebook.business;

import android.app.Activity;
import android.content.DialogInterface;

final class FinishOnCancelListener implements DialogInterface.OnCancelListener {
	final Activity activity;

	FinishOnCancelListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		this.activity.finish();
	}
}
