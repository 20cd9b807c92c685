/*
 * When a task reports that it has finished, closes the change-password screen with RESULT_OK; the
 * data argument is ignored.
 */
package com.skt.prod.phonebook.activity.account;

import android.app.Activity;

import com.skt.prod.phonebook.business.task.TaskListener;

final class ChangePasswordFinishListener extends TaskListener {

	final ChangePasswordActivity activity;

	ChangePasswordFinishListener(ChangePasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onTaskFinished(Object data) {
		// The result is set before finish so that the caller sees RESULT_OK.
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
}
