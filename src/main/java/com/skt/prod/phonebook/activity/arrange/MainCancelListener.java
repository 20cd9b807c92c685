/*
 * Closes the main arrange screen when a dialog it listens to is cancelled, for example with the
 * back key.
 */
package com.skt.prod.phonebook.activity.arrange;

import android.content.DialogInterface;

final class MainCancelListener implements DialogInterface.OnCancelListener {
	final ArrangeMainActivity activity;

	MainCancelListener(ArrangeMainActivity a) {
		this.activity = a;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		activity.finish();
	}
}
