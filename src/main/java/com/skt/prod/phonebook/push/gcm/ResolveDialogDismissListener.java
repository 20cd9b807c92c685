/*
 * Closes the ResolveGCMDialogActivity it holds whenever the dialog it listens to is dismissed, so
 * the activity does not stay open after its dialog is gone.
 */
package com.skt.prod.phonebook.push.gcm;

import android.content.DialogInterface;

/**
 * Finishes the activity in case user dismissed the dialog.
 */
final class ResolveDialogDismissListener implements DialogInterface.OnDismissListener {
	/**
	 * Instance ResolveGCMDialogActivity
	 */
	final ResolveGCMDialogActivity activity;

	/**
	 * @param activity ResolveGCMDialogActivity
	 */
	ResolveDialogDismissListener(ResolveGCMDialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDismiss(DialogInterface arg0) {
		activity.finish();
	}
}
