/*
 * Ties a dialog's lifetime to an AddProfileActivity: whatever dismisses the dialog, onDismiss
 * finishes the held activity.
 */
package com.skt.prod.phonebook.activity.profile;

import android.content.DialogInterface;

/**
 * Closes AddProfileActivity when the dialog is dismissed.
 * 
 */
final class AddProfileDismissListener implements DialogInterface.OnDismissListener {
	final AddProfileActivity activity;

	AddProfileDismissListener(AddProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		activity.finish();
	}
}
