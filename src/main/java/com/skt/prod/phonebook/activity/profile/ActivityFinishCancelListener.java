/*
 * Finishes the stored activity once the dialog this listener is set on is cancelled, so cancelling
 * that dialog also closes the screen behind it.
 */
package com.skt.prod.phonebook.activity.profile;

import android.app.Activity;
import android.content.DialogInterface;

final class ActivityFinishCancelListener implements DialogInterface.OnCancelListener {

	ActivityFinishCancelListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		activity.finish();
	}

	// =================================================================
	// Field
	// =================================================================

	final Activity activity;

}
