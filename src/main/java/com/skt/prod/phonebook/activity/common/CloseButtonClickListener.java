/*
 * Handles the top menu's exit button: it notifies the dialog's close listener, if one is set, and
 * then dismisses the dialog.
 */
package com.skt.prod.phonebook.activity.common;

import android.view.View;

final class CloseButtonClickListener implements View.OnClickListener {
	final PhotoViewDialog dialog;

	CloseButtonClickListener(final PhotoViewDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public final void onClick(final View view) {
		if (dialog.closeListener != null) {
			dialog.closeListener.onClose();
		}

		dialog.dismiss();
	}
}
