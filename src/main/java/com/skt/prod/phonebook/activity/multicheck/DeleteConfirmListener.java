/*
 * Starts a new DeleteCallLogTask whenever the delete-confirm dialog reports a click, whatever
 * button the which value names.
 */
package com.skt.prod.phonebook.activity.multicheck;

import android.content.DialogInterface;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {
	final CallLogDeleteActivity activity;
	
	DeleteConfirmListener(CallLogDeleteActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		new DeleteCallLogTask(this).execute();
	}
}
