/*
 * Finishes the activity held by a BlockedNumbersLoadTask when that task's progress dialog is
 * cancelled, reaching it through the task's field.
 */
package com.skt.prod.phonebook.activity.profile;

import android.content.DialogInterface;

final class BlockedNumbersCancelListener implements DialogInterface.OnCancelListener {
	final BlockedNumbersLoadTask task;

	BlockedNumbersCancelListener(final BlockedNumbersLoadTask task) {
		this.task = task;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		task.activity.finish();
	}
}
