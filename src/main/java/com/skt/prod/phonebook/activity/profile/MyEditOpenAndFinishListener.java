/*
 * Dialog button handler that starts the my-profile edit screen with the flag true and then
 * finishes the current activity, so going back from the edit screen does not return here.
 */
package com.skt.prod.phonebook.activity.profile;

import android.app.Activity;
import android.content.DialogInterface;

final class MyEditOpenAndFinishListener implements DialogInterface.OnClickListener {

	MyEditOpenAndFinishListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		ProfileMyEditActivity.invokeActivity(activity, true);
		activity.finish();
	}

	// =================================================================
	// Field
	// =================================================================

	final Activity activity;

}
