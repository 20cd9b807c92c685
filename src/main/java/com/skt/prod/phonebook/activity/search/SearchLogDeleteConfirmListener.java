/*
 * On the dialog's confirm button, starts a new DeleteSearchLogsTask, which reaches the fragment
 * back through this listener; the dialog and button arguments are ignored.
 */
package com.skt.prod.phonebook.activity.search;

import android.content.DialogInterface;

final class SearchLogDeleteConfirmListener implements DialogInterface.OnClickListener {
	final SearchLogDeleteClickListener clickListener;

	SearchLogDeleteConfirmListener(final SearchLogDeleteClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		new DeleteSearchLogsTask(this).execute();
	}
}
