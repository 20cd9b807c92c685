/*
 * Dialog button handler that opens the my-profile edit screen with the flag true. A requestCode of
 * 0 starts it plainly, and any other value starts it for a result under that code.
 */
package com.skt.prod.phonebook.activity.profile;

import android.app.Activity;
import android.content.DialogInterface;

final class MyEditInvokeListener implements DialogInterface.OnClickListener {

	MyEditInvokeListener(int requestCode, Activity activity) {
		this.requestCode = requestCode;
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

		if (requestCode == 0) {
			ProfileMyEditActivity.invokeActivity(activity, true);
		} else {
			ProfileMyEditActivity.invokeActivityForResult(activity, requestCode, true);
		}
	}

	// =================================================================
	// Field
	// =================================================================

	final int requestCode;

	final Activity activity;

}
