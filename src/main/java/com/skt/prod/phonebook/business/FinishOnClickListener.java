/*
 * Finishes the given activity whichever button it is attached to; the confirm-user dialog uses it
 * for its cancel button.
 */
package com.skt.prod.phonebook.business;

import android.app.Activity;
import android.content.DialogInterface;

final class FinishOnClickListener implements DialogInterface.OnClickListener {
	final Activity activity;

	FinishOnClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.activity.finish();
	}
}
