/*
 * Wraps a call-log deletion in a progress dialog: the dialog opens when the task is ready, and on
 * finish it closes, a toast reports the count, result code 17 is set and the screen closes.
 */
package com.skt.prod.phonebook.activity.profile;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.business.task.TaskListener;

import java.util.List;

final class CallLogDeleteTask extends TaskListener {
	final ProfileCallLogDeleteActivity activity;
	final List items;
	
	CallLogDeleteTask(ProfileCallLogDeleteActivity activity, List items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public void onTaskReady() {
		activity.showProgressDialogDimHold(R.string.dialog_desc_deleting);
	}

	@Override
	public void onTaskFinished(Object result) {
		activity.hideProgressDialog();

		// The count is the size of the list given at construction; the task's own result is not
		// read.
		activity.showToastMessage(activity.getString(R.string.profile_toast_call_log_delete_success, items.size()));
		activity.setResult(17);
		activity.finish();
	}
}
