/*
 * Closes the main arrange screen whenever a dialog it listens to is dismissed, however the
 * dismissal happens.
 */
package com.skt.prod.phonebook.activity.arrange;

import android.content.DialogInterface;

final class MainDismissListener implements DialogInterface.OnDismissListener {
	final ArrangeMainActivity activity;

	MainDismissListener(ArrangeMainActivity a) {
		this.activity = a;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		activity.finish();
	}
}
