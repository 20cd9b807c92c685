/*
 * Dialog-cancel handler that closes CommonIconSelectActivity; it does not call setResult itself.
 */
package com.skt.prod.phonebook.activity.common;

import android.content.DialogInterface;

final class IconSelectCancelListener implements DialogInterface.OnCancelListener {

	final CommonIconSelectActivity activity;

	IconSelectCancelListener(CommonIconSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		activity.finish();
	}
}
