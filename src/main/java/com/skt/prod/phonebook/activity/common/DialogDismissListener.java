/*
 * Acts as the dialog's real dismiss listener. It clears the dialog's references to its two image
 * views and then forwards the event to the listener the caller stored with setOnDismissListener.
 */
package com.skt.prod.phonebook.activity.common;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnDismissListener {
	final PhotoViewDialog dialog;

	DialogDismissListener(final PhotoViewDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public final void onDismiss(DialogInterface dialogInterface) {
		dialog.zoomImageView = null;
		dialog.startAniImageView = null;

		if (dialog.dismissListener != null) {
			dialog.dismissListener.onDismiss(dialogInterface);
		}
	}
}
